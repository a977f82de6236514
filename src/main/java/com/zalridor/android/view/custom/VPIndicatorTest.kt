package com.zalridor.android.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Page dots for a ViewPager: one dot per page, the current page's dot filled. With touch mode on, a
 * tap on a dot opens its page.
 */
class VPIndicatorTest @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var viewPager: ViewPager? = null
    private var touchMode = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E88E5.toInt() } // R.color.blue_01

    fun setParams(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    fun setTouchMode(touchMode: Boolean) {
        this.touchMode = touchMode
    }

    private fun pageCount() = viewPager?.adapter?.count ?: 0

    // Dots are spaced three radii apart and centred in the view.
    private fun radius() = height / 6f

    private fun dotX(page: Int) = width / 2f + (page - (pageCount() - 1) / 2f) * radius() * 3

    override fun onDraw(canvas: Canvas) {
        val current = viewPager?.currentItem ?: 0
        for (page in 0 until pageCount()) {
            paint.style = if (page == current) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(dotX(page), height / 2f, radius(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchMode) return false
        if (event.action == MotionEvent.ACTION_UP) {
            val page = (0 until pageCount()).minByOrNull { Math.abs(dotX(it) - event.x) } ?: return true
            viewPager?.currentItem = page
        }
        return true
    }
}
