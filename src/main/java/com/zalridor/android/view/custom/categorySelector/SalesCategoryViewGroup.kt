/*
 * Inflates the category_view_group layout once at construction and adds it as the only child. Its
 * Listener interface declares no methods, so the delegate receives no callbacks.
 */
package com.zalridor.android.view.custom.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zalridor.android.R

class SalesCategoryViewGroup(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs) {

    lateinit var view: View

    interface Listener

    var delegate: Listener? = null

    init {
        inflateView()
    }

    private fun inflateView() {
        view = inflate(context, R.layout.category_view_group, null)
        addView(view)
    }

}
