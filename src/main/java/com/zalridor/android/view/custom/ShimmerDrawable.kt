/*
 * Animated shimmer placeholder that draws a horizontal gradient and keeps sliding it sideways. A
 * TimeAnimator calls onTimeUpdate every frame, which recomputes the offset from elapsed time and
 * invalidates, and draw then paints the shifted gradient inside the bounds. The gradient is
 * rebuilt whenever the bounds change, so its width matches the drawable. start and stop just run
 * or cancel the animator.
 */
package com.zalridor.android.view.custom

import android.animation.TimeAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class ShimmerDrawable(speed: Float) : Drawable(), Animatable, TimeAnimator.TimeListener {

    // The shader is created in onBoundsChange(Rect) because it depends on the bounds width.
    private val paint: Paint = Paint()

    /**
     * Drives the animation; it only runs between start and stop.
     */
    private val animator = TimeAnimator()
    private val speed: Float
    private var offset = 0f

    init {
        animator.setTimeListener(this)
        this.speed = speed
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        // Clipping keeps the translated paint inside the drawable's own bounds.
        canvas.clipRect(bounds)
        // The shift is horizontal only, matching the horizontal gradient.
        canvas.translate(offset, 0f)
        canvas.drawPaint(paint)
        canvas.restoreToCount(saveCount)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        // do nothing
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // do nothing
    }

    override fun start() {
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun onBoundsChange(bounds: Rect) {
        // The gradient spans one bounds width between two colors; MIRROR tiling repeats it back
        // and forth, so any shift still covers the clipped area.
        paint.shader = LinearGradient(
                0f, 0f, bounds.width().toFloat(), 0f,
                Color.parseColor("#F0F0F0"), Color.parseColor("#F7F7F7"),
                Shader.TileMode.MIRROR
        )
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        // offset is in pixels and grows with total elapsed time. For example, speed 200 after 1500
        // ms gives 200 * 1500 / 1000 = 300. Mirror tiling keeps the growing offset seamless.
        offset = speed * totalTime / 1000
        invalidateSelf()
    }
}
