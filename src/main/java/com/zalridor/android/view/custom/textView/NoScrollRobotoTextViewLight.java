/*
 * Text view that inherits the R.font.roboto_light typeface from RobotoTextViewLight and overrides
 * scrollTo with an empty body, so its content offset is not moved by that call.
 */
package com.zalridor.android.view.custom.textView;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollRobotoTextViewLight extends RobotoTextViewLight {

    public NoScrollRobotoTextViewLight(Context context) {
        super(context);
    }

    public NoScrollRobotoTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRobotoTextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because x and y are ignored, calls routed through scrollTo, such as View.scrollBy, leave the
     * offset where it was.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Scrolling is disabled for this view.
    }

}
