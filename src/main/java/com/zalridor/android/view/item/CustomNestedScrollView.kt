/*
 * A NestedScrollView whose touch interception and touch handling both first ask shouldIgnoreTouch
 * with the event's raw screen coordinates. A true answer makes the view decline the event;
 * otherwise the base scrolling behaviour runs. A null context throws at construction.
 */
package com.zalridor.android.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView(context: Context?, attrs: AttributeSet?) : NestedScrollView(context!!, attrs) {

    private fun shouldIgnoreTouch(x: Float, y: Float): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (shouldIgnoreTouch(event.rawX, event.rawY)) false else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (shouldIgnoreTouch(event.rawX, event.rawY)) false else super.onTouchEvent(event)
    }

}
