package com.zalridor.android.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * A RelativeLayout that tells its listener about every touch that reaches it, before its children
 * handle the touch as usual.
 */
class ItemsContainerRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private var listener: OnCustomTouchListener? = null

    fun setOnCustomTouchListener(listener: OnCustomTouchListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) listener?.onCustomTouch()
        return super.onInterceptTouchEvent(ev)
    }

    interface OnCustomTouchListener {
        fun onCustomTouch()
    }
}
