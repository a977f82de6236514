package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zalridor.android.App;

public class RobotoTextViewRegular extends CustomFontTextView {
    public RobotoTextViewRegular(Context context) {
        super(context);
    }

    /**
     * Looked up through App.getComponent() on every call, so the component must exist first; this
     * class caches no typeface.
     */
    @Override
    protected Typeface getFont() {
        return App.getComponent().getFonts().getRobotoRegular();
    }

    public RobotoTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
