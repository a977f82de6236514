/*
 * Linear layout manager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled.
 */
package com.zalridor.android.view.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager : LinearLayoutManager {

    private var scrollEnabled = true

    constructor(context: Context) : super(context)

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        // Both this flag and the base class must allow scrolling; turning the flag off blocks
        // vertical scrolling even when the content overflows.
        return scrollEnabled && super.canScrollVertically()
    }
}
