package com.zalridor.android.view.custom.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zalridor.android.App;

public class OpenSansSemiboldButton extends CustomFontButton {

    public OpenSansSemiboldButton(Context context) {
        super(context);
    }

    @Override
    protected Typeface getFont() {
        // Looked up through App.getComponent() on every call, so the component must exist first;
        // this class caches no typeface.
        return App.getComponent().getFonts().getOpenSansSemibold();
    }

    public OpenSansSemiboldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenSansSemiboldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
