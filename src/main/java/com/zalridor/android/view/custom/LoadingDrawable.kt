/*
 * Strokes a 270-degree arc inside its bounds, starting at an angle set by the drawable level; one
 * Paint holds the stroke, colour, alpha and filter.
 */
package com.zalridor.android.view.custom

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Indeterminate progress drawable: an arc that turns with the level the ProgressBar animates.
 * size is the drawable's width and height in pixels.
 */
class LoadingDrawable(private val size: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke width scales with size, so a size of 48 gives a 4 px line.
        strokeWidth = size / 12
        strokeCap = Paint.Cap.ROUND
        color = 0xFF1E88E5.toInt() // R.color.blue_01
    }

    override fun draw(canvas: Canvas) {
        // Insetting by half the stroke keeps the line inside the bounds.
        val inset = paint.strokeWidth / 2
        val rect = RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
        // The level runs from 0 to 10000, so level 2500 starts the arc at 90 degrees; the quarter
        // left open makes the turn visible.
        canvas.drawArc(rect, level * 360f / 10000, 270f, false, paint)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun getIntrinsicWidth() = size.toInt()

    override fun getIntrinsicHeight() = size.toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
