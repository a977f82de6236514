/*
 * Attaches a debounced click handler to the itemImage view inside source that calls
 * target.showImagesOnClick; no field of the widget is assigned and no reference is kept.
 */
package com.zalridor.android.view.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public final class ItemWidget_ViewBinding implements Unbinder {

    public ItemWidget_ViewBinding(final ItemWidget target, View source) {
        View view = Utils.findRequiredView(source, R.id.itemImage, "method 'showImagesOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showImagesOnClick();
            }
        });
    }

    /**
     * With nothing stored, unbind has nothing to release, leaves the listener attached and can be
     * called any number of times.
     */
    @Override
    public void unbind() {
    }

}
