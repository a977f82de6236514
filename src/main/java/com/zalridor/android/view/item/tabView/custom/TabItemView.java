/*
 * A bare View that only carries a title, icon and tint color in public fields. It adds no drawing,
 * measuring or behaviour beyond forwarding its constructor to View.
 */
package com.zalridor.android.view.item.tabView.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TabItemView extends View {

    public CharSequence title;
    public Drawable icon;
    public int tintColor;

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
