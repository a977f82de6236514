package com.zalridor.android.view.custom

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws and measures the spanned text with the given typeface. The family name only labels the
 * span; a null typeface leaves the text as it is.
 */
class FontSpan(val family: String, private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}

/** The same span under the names other callers use. */
typealias TypefaceSpan = FontSpan

typealias CustomTypefaceSpan = FontSpan
