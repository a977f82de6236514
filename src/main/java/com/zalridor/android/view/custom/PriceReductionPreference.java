/*
 * Preference whose title text and switch fields are filled by
 * PriceReductionPreference_ViewBinding.
 */
package com.zalridor.android.view.custom;

import android.preference.Preference;
import android.widget.Switch;
import android.widget.TextView;

public class PriceReductionPreference extends Preference {
    TextView title;
    Switch switcher;

    protected PriceReductionPreference() {
        super(null);
    }

}
