package com.zalridor.android.view.custom;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class PriceReductionPreference_ViewBinding implements Unbinder {

    /**
     * Both views are required, so a missing id or wrong type in source fails at bind time.
     */
    public PriceReductionPreference_ViewBinding(PriceReductionPreference target, View source) {
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", Switch.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    
}
