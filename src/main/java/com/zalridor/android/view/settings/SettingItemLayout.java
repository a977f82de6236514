/*
 * A settings row that inflates its own layout and sets its icon, title, value, arrow and switch
 * from XML attributes when it is built. Callers then drive the switch and value text through the
 * setters. The context is cast to Activity, so the view must be created with an Activity context.
 */
package com.zalridor.android.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalridor.android.R;

public class SettingItemLayout extends ConstraintLayout {

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private ImageView imageView;
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private Switch switchView;

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.fragment_settings_item, this, true);

        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        valueView = (TextView) findViewById(R.id.value);
        arrowView = (ImageView) findViewById(R.id.arrowImage);
        switchView = (Switch) findViewById(R.id.aSwitch);

        // Without attributes nothing is configured and the inflated layout's defaults stay in
        // place.
        if(attrs != null) {
            // Attribute indices: 0 show switch, 1 show arrow, 2 image, 3 title, 4 value
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.cardAttrs, 0, 0);
            if(a.hasValue(2)) {
                imageView.setImageResource(a.getResourceId(2, 0));
            }
            // The title is set even when absent, in which case the text becomes null.
            titleView.setText(a.getString(3));

            if(a.hasValue(4)) {
                valueView.setText(a.getString(4));
            }

            // The arrow is hidden only when the attribute is present and false; otherwise its
            // layout visibility stays.
            if(a.hasValue(1)) {
                boolean isArrowShow = a.getBoolean(1, true);
                if (!isArrowShow) {
                    arrowView.setVisibility(View.GONE);
                }
            }

            // Checked after the arrow step, so a true switch attribute hides the arrow and value
            // whatever the arrow attribute said.
            if(a.hasValue(0)) {
                boolean isSwitchShow = a.getBoolean(0, false);
                if (isSwitchShow) {
                    arrowView.setVisibility(View.GONE);
                    valueView.setVisibility(View.GONE);
                    switchView.setVisibility(View.VISIBLE);
                }
            }

            // Recycled only after every attribute has been read.
            a.recycle();
        }
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each call replaces the previous listener and forwards just the checked state.
     */
    public void setOnCheckedChangeListener(SettingItemLayout.CheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            listener.onCheckedChanged(isChecked);
        });
    }

    /**
     * setChecked notifies the current listener, so clearing it first lets setSwitchChecked change
     * state without a callback.
     */
    public void clearOnCheckedChangeListener () {
        switchView.setOnCheckedChangeListener(null);
    }


    public void setSwitchChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    /**
     * Both enabled and clickable are set together, so a disabled switch also ignores taps.
     */
    public void setSwitchEnabled(boolean isEnabled) {
        switchView.setEnabled(isEnabled);
        switchView.setClickable(isEnabled);
    }

    public void setValue(String value) {
        this.valueView.setText(value);
    }
}
