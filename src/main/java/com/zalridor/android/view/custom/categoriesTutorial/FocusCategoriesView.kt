/*
 * A translucent overlay layout that draws a dark tint over its children and can leave a
 * rounded-rectangle hole around a highlighted region. setHighlight stores the rectangle and a
 * radius. The radius also acts as the on/off flag that both dispatchDraw and onTouchEvent read:
 * with a positive radius the tint skips the hole, and touches inside the hole are not consumed.
 * clearHighlight sets the radius back to zero, which restores the full tint and the default touch
 * handling.
 */
package com.zalridor.android.view.custom.categoriesTutorial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class FocusCategoriesView : ConstraintLayout {
    /**
     * Zero means no highlight is active, and any positive value means one is active.
     */
    private var cornerRadius: Float = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    private var highlightRect = RectF()
    private var borderPaint = Paint()
    private var maskPaint = Paint()
    private val maskPath = Path()

    private fun initPaints() {
        borderPaint = Paint()
        borderPaint.color = Color.TRANSPARENT
        borderPaint.strokeWidth = 10f

        maskPaint = Paint()
        maskPaint.color = Color.TRANSPARENT
        maskPaint.strokeWidth = 10f
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the tint and the mask land on top of them.
        super.dispatchDraw(canvas)
        if (cornerRadius > 0) {
            /* Construct the mask. */
            maskPath.reset()
            maskPath.addRoundRect(highlightRect, cornerRadius, cornerRadius, Path.Direction.CW)
            // The inverse fill makes the path cover everything outside the rounded rectangle, so
            // the clip below keeps the tint out of the hole.
            maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD

            /* Draw border. */
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, borderPaint)
            /* Draw mask. */
            canvas.drawPath(maskPath, maskPaint)
            canvas.clipPath(maskPath)
            /* Fill the rest with semi-transparent color. */
            canvas.drawColor(Color.parseColor("#88000000"))
        } else {
            canvas.drawColor(Color.parseColor("#88000000"))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cornerRadius > 0) {
            // Returning false inside the hole leaves those touches for views beneath, while
            // touches anywhere else are consumed.
            return !highlightRect.contains(event.x, event.y)
        }
        return super.onTouchEvent(event)
    }

    fun clearHighlight() {
        cornerRadius = 0f
        requestLayout()
        invalidate()
    }

    fun setHighlight(leftX: Int, topY: Int, width: Int, height: Int) {
        // The radius equals the full height, for example height 40 gives 40. A height of 0 gives
        // radius 0, so no highlight is switched on.
        cornerRadius = 1 * height.toFloat()
        highlightRect = RectF(
            leftX.toFloat(),
            topY.toFloat(),
            (leftX + width).toFloat(), (topY + height).toFloat()
        )
    }
}
