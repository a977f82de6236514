/*
 * Screen measurement and drawable tinting helpers that pick an API path by SDK level. dpToPx uses
 * the same formula as AppUtils.dpToPx but takes the density from the given Context.
 * getOrientedScreenSize reads the display size and reorders it by the configured orientation.
 */
package com.zalridor.android.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {

    fun dpToPx(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun getOrientedScreenSize(context: Context): IntArray {
        val result = IntArray(2)
        val orientation = context.resources.configuration.orientation
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val width: Int
        val height: Int
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size) //screen resolution including system ui elements (like no crop)
            width = size.x
            height = size.y
        } else {
            @Suppress("DEPRECATION")   //approx screen size without system ui elements (with crop like draw screen.width and height)
            display.getSize(size)
            width = size.x
            height = size.y
        }
        // In portrait the pair is [width, height]; in any other orientation it is swapped, so a
        // 2400×1080 landscape reading gives [1080, 2400].
        result[0] = if (orientation == Configuration.ORIENTATION_PORTRAIT) width else height
        result[1] = if (orientation == Configuration.ORIENTATION_PORTRAIT) height else width
        return result
    }

    fun tintDrawable(drawable: Drawable, color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SRC_IN keeps the drawable's alpha shape and paints it in the given color. API 29+
            // uses BlendModeColorFilter, and older versions use the PorterDuff overload.
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
