package com.zalridor.android.view.item.tabView.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The item screen's tab strip (fragment_item_old, fragment_item_old2); its tabs carry the custom
 * tab views that ItemPagerAdapter sets.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
