package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zalridor.android.App;

public class OpenSansLightTextView extends CustomFontTextView {

    public OpenSansLightTextView(Context context) {
        super(context);
    }

    /**
     * Looked up through App.getComponent() on every call, so the component must exist first; this
     * class caches no typeface.
     */
    @Override
    protected Typeface getFont() {
        return App.getComponent().getFonts().getOpenSansLight();
    }

    public OpenSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenSansLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
