/*
 * Binds PriceReductionPreference's switch and title from R.id.switcher and R.id.title, and clears
 * both again on unbind.
 */
package com.zalridor.android.view.custom;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class PriceReductionPreference_ViewBinding implements Unbinder {
    private PriceReductionPreference target;

    public PriceReductionPreference_ViewBinding(PriceReductionPreference target, View source) {
        this.target = target;
        // Throws if either view is missing or has the wrong type.
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", Switch.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        PriceReductionPreference target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switcher = null;
        target.title = null;
    }

    
}
