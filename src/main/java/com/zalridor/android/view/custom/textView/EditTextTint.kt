/*
 * Applies one colour to an EditText in a single call. Below Android 10 only the underline tint and
 * the highlight change. Any exception is rethrown wrapped in EditTextTintError.
 */
package com.zalridor.android.view.custom.textView

import android.content.res.ColorStateList
import android.os.Build
import android.widget.EditText
import androidx.core.view.ViewCompat

/**
 * Colours an EditText's underline, text selection and (from Android 10) cursor and selection
 * handles with one colour.
 */
object EditTextTint {

    @JvmStatic
    @Throws(EditTextTintError::class)
    fun applyColor(editText: EditText, color: Int) {
        try {
            ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color))
            editText.highlightColor = color
            if (Build.VERSION.SDK_INT >= 29) {
                // The safe calls skip any of these drawables that the view does not have.
                editText.textCursorDrawable?.setTint(color)
                editText.textSelectHandle?.setTint(color)
                editText.textSelectHandleLeft?.setTint(color)
                editText.textSelectHandleRight?.setTint(color)
            }
        } catch (e: Exception) {
            throw EditTextTintError("Failed to tint the EditText", e)
        }
    }

    /**
     * Does the same as applyColor under another name.
     */
    @JvmStatic
    @Throws(EditTextTintError::class)
    fun setColorTint(editText: EditText, color: Int) = applyColor(editText, color)

    class EditTextTintError(message: String, cause: Throwable) : Exception(message, cause)
}
