/*
 * Adds no behaviour. Each constructor passes its arguments unchanged to the superclass, so this
 * view draws, measures and reads layout attributes the same way its parent does.
 */
package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name layouts and view holders use for NoScrollRobotoTextViewLight.
 */
public class NoScrollTextView extends NoScrollRobotoTextViewLight {

    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
