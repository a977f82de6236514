/*
 * Edit text that always draws its text in the ptsans_regular font resource.
 */
package com.zalridor.android.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.core.content.res.ResourcesCompat;

import com.zalridor.android.R;

/**
 * Every constructor applies the typeface, so inflated and code-created instances look the same.
 * The typeface comes from res/font.
 */
public class PtSansRegularEditText extends AppCompatEditText {
    public PtSansRegularEditText(Context context) {
        super(context);
        // The font is applied after super returns, so it replaces any typeface set from XML
        // attributes during construction.
        setCustomFont(context);
    }

    public PtSansRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public PtSansRegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        // ResourcesCompat.getFont loads the font synchronously and throws
        // Resources.NotFoundException if the resource cannot be found.
        setTypeface(ResourcesCompat.getFont(context, R.font.ptsans_regular));
    }
}
