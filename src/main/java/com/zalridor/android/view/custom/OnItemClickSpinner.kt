package com.zalridor.android.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that takes an OnItemClickListener (a plain Spinner refuses one) and calls it for every
 * item the user picks from the opened list, also when it is the item already selected. Selections
 * made from code are not reported.
 */
class OnItemClickSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {

    private var clickListener: AdapterView.OnItemClickListener? = null

    // True from opening the list until a pick or until the list closes.
    private var choosing = false

    override fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        clickListener = listener
    }

    override fun performClick(): Boolean {
        choosing = true
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The window gets its focus back once the list has closed.
        if (hasWindowFocus) choosing = false
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)
        if (choosing) {
            choosing = false
            clickListener?.onItemClick(this, selectedView, position, getItemIdAtPosition(position))
        }
    }
}
