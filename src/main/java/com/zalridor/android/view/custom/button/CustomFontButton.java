/*
 * Each constructor sets the subclass's typeface right after the superclass constructor returns, so
 * views built in code and views built from a layout get the same font.
 */
package com.zalridor.android.view.custom.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that sets the typeface its subclass returns from getFont() in every constructor.
 */
public abstract class CustomFontButton extends AppCompatButton {

    public CustomFontButton(Context context) {
        super(context);
        setTypeface(getFont());
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont());
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getFont());
    }

    /**
     * Runs during construction, before the subclass's own field initialisers, so the returned
     * typeface must not depend on instance fields.
     */
    protected abstract Typeface getFont();
}
