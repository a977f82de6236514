/*
 * Button that adds nothing to CustomFontButton but a getFont override resolving
 * R.font.roboto_medium through ResourcesCompat; each constructor forwards its arguments to the
 * base class as given.
 */
package com.zalridor.android.view.custom.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.zalridor.android.R;

public class RobotoMediumButton extends CustomFontButton {

    public RobotoMediumButton(Context context) {
        super(context);
    }

    /**
     * Looked up from res/font on every call; this
     * class caches no typeface.
     */
    @Override
    protected Typeface getFont() {
        return ResourcesCompat.getFont(getContext(), R.font.roboto_medium);
    }

    public RobotoMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr names a theme attribute that supplies default styling; it reaches the base
     * class untouched, as do context and attrs.
     */
    public RobotoMediumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
