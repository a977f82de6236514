/*
 * A selector row showing a title and a check mark. Its content is inflated only in setup, so a
 * view built by the XML constructors stays empty until setup is called.
 */
package com.zalridor.android.view.settings.selector;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalridor.android.R;

public class SelectorItemLayout extends ConstraintLayout {

    private ImageView checkImage;
    private TextView titleView;

    public SelectorItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public SelectorItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorItemLayout(Context context, String title, boolean isChecked) {
        this(context, null);
        setup(title, isChecked);
    }

    /**
     * Casts the context to Activity, so an Activity context is required.
     */
    public void setup(String title, boolean isChecked) {
        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.settings_selector_item, this, true);

        checkImage = (ImageView) findViewById(R.id.checkImage);
        titleView = (TextView) findViewById(R.id.title);

        titleView.setText(title);
        // Checked rows show the check mark with a blue_01 title; unchecked rows hide it with a
        // black_01 title.
        checkImage.setVisibility(isChecked ? VISIBLE : GONE);

        int color = isChecked ? R.color.blue_01 : R.color.black_01;
        titleView.setTextColor(getResources().getColor(color));
    }
}
