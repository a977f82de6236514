/*
 * Grid layout manager that blocks vertical scrolling: scrollEnabled starts false and this class
 * never sets it, so canScrollVertically returns false.
 */
package com.zalridor.android.view.custom

import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager protected constructor() : GridLayoutManager(null, 0) {

    private var scrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
