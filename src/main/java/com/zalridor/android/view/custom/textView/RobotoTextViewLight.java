package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zalridor.android.App;

public class RobotoTextViewLight extends CustomFontTextView {

    public RobotoTextViewLight(Context context) {
        super(context);
    }

    /**
     * Looked up through App.getComponent() on every call, so the component must exist first; this
     * class caches no typeface.
     */
    @Override
    protected Typeface getFont() {
        return App.getComponent().getFonts().getRobotoLight();
    }

    public RobotoTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
