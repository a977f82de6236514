/*
 * Text view that adds nothing to CustomFontTextView but a getFont override resolving
 * R.font.roboto_regular through ResourcesCompat; each constructor forwards its arguments to the
 * base class as given.
 */
package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.zalridor.android.R;

public class RobotoTextViewRegular extends CustomFontTextView {
    public RobotoTextViewRegular(Context context) {
        super(context);
    }

    /**
     * Looked up from res/font on every call; this
     * class caches no typeface.
     */
    @Override
    protected Typeface getFont() {
        return ResourcesCompat.getFont(getContext(), R.font.roboto_regular);
    }

    /**
     * LayoutInflater calls this two-argument form when the view is declared in a layout XML file,
     * so inflating such a layout fails without it.
     */
    public RobotoTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
