/*
 * Wraps typed digits in a prefix and suffix, restores that wrapping whenever an edit breaks it,
 * and reports the parsed number to the selection listener when focus is lost. Assign prefix and
 * suffix before value, since the setter and onTextChanged read them when they run.
 */
package com.zalridor.android.view.custom.filter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.zalridor.android.util.UrlUtils

// EditText that keeps a fixed prefix and suffix around the typed digits and reports the typed value when it loses focus.
class FilterEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    interface SelectionListener {
        fun onSelected(integer: Int?)
    }

    private var selectionListener: SelectionListener? = null

    var prefix = ""
    var suffix = ""

    init {
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Sends value, which is nullable, so listeners must handle a field with no number.
                selectionListener?.onSelected(value)
            }
        }
    }

    fun setSelectionListener(selectionListener: SelectionListener) {
        this.selectionListener = selectionListener
    }

    @SuppressLint("SetTextI18n")
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int,
                               count: Int) {
        super.onTextChanged(charSequence, start, before, count)
        if (charSequence != null && prefix != null && suffix != null) {
            // Rebuilt text starts with prefix and ends with suffix after it, so the setText below
            // re-enters this method, fails this check and stops; case is ignored.
            if (!charSequence.toString().startsWith(prefix!!, true) || !charSequence.toString().substringAfter(prefix!!).endsWith(suffix!!, true)) {
                val digitsOnly = UrlUtils.stripNonDigits(charSequence)
                setText(prefix + digitsOnly + suffix)
                // Cursor goes after the digits and before the suffix, e.g. prefix "from " and
                // digits "12" give position 7.
                setSelection(prefix!!.length + digitsOnly.length)
            }
        }
    }

    var value: Int?
        get() = UrlUtils.parseDigitsToInt(text)
        @SuppressLint("SetTextI18n")
        set(value) {
            setText(prefix + (value ?: "") + suffix)
        }
}
