/*
 * Base for item tab views: construction inflates the subclass's layout into this RelativeLayout,
 * then setData fills it, applyState switches between active and inactive styling, and resetState
 * clears loading state.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel

abstract class BaseTabView(context: Context) : RelativeLayout(context) {

    init {
        // Runs inside BaseTabView's constructor, before any subclass property initializers, so
        // overrides of inflateContent see subclass fields not yet initialized.
        inflateContent()
    }

    open fun inflateContent() {
        addView(View.inflate(context, getContentLayoutId(), null))
    }

    abstract fun getContentLayoutId(): Int

    abstract fun setData(item: ItemViewModel)

    abstract fun applyState(isActive: Boolean, item: ItemViewModel)

    abstract fun resetState()

    fun setDescriptionAlpha(alpha: Float) {
        val tabDescriptionTextView = findViewById<TextView>(R.id.descriptionText)
        val tempTabDescriptionTextColor = tabDescriptionTextView.currentTextColor

        // Keeps the current RGB and replaces only alpha with 255 times the given value, truncated;
        // 0.5 gives 127, so alpha is expected in 0..1.
        tabDescriptionTextView.setTextColor(Color.argb((255 * alpha).toInt(), Color.red(tempTabDescriptionTextColor), Color.green(tempTabDescriptionTextColor), Color.blue(tempTabDescriptionTextColor)))
    }
}
