/*
 * Overlay layout for an image viewer that inflates view_image_overlay into itself and finds its
 * description and counter text views. Both views are given the Open Sans regular font. Callers
 * then change only their text through setCounterText and setDescription.
 */
package com.zalridor.android.util;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalridor.android.R;

import androidx.core.content.res.ResourcesCompat;

public class ImageOverlayView extends RelativeLayout {

    private TextView counterView;
    private TextView descriptionView;

    /**
     * This class has a Context constructor only, so the overlay is built in code, and it inflates
     * its children before returning.
     */
    public ImageOverlayView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // findViewById searches the inflated children.
        View view = RelativeLayout.inflate(getContext(), R.layout.view_image_overlay, this);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        counterView = (TextView) view.findViewById(R.id.counter);

        descriptionView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_regular));
        counterView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_regular));
    }

    /**
     * The counter view exists only after initViews, which the constructor always runs first.
     */
    public void setCounterText(String str) {
        counterView.setText(str);
    }

    public void setDescription(String str) {
        descriptionView.setText(str);
    }

}
