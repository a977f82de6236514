/*
 * Each of the three constructors applies the subclass's typeface as soon as the superclass
 * constructor returns, so views built in code and views built from a layout get the same font.
 */
package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that sets the typeface its subclass returns from getFont() in every constructor.
 */
public abstract class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        setTypeface(getFont());
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont());
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getFont());
    }

    /**
     * Called during construction, before the subclass's own field initialisers run, so the result
     * must not depend on instance fields.
     */
    protected abstract Typeface getFont();
}
