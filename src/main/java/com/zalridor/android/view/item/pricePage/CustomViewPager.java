/*
 * Extends ViewPager with the two constructors Android needs, the attribute one being the one that
 * layout inflation calls; it adds no behaviour of its own.
 */
package com.zalridor.android.view.item.pricePage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The item screen's page pager (fragment_item_old, fragment_item_old2).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
