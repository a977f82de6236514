/*
 * Shows one category as a chip button whose text is an optional emoji followed by the name, styled
 * by the model's selected flag. Building the view inflates the layout first; assigning category
 * then runs the setter, which rebinds the text and the styling. A click toggles the flag on the
 * shared model, restyles the chip and then tells the delegate.
 */
package com.zalridor.android.view.custom.categorySelector

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.zalridor.android.R
import com.zalridor.android.model.viewModel.CategoryViewModel

import kotlinx.android.synthetic.main.category_view.view.*

class CategoryView(context: Context?, category: CategoryViewModel): LinearLayout(context), View.OnClickListener {

    lateinit var view: View

    interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryViewModel)
    }

    // The initializer sets the backing field directly without the setter, so binding first happens
    // when init reassigns the value.
    var category = category
        set(value) { field = value; bindText() }

    var delegate: OnCategoryClickListener? = null

    init {
        // This must run before the reassignment, because bindText reads view.button.
        initView()
        this.category = category
    }

    // converts a code point written as "U+XXXX" into its string
    private fun parseEmoji(unicode: String): String {
        // For example, "U+1F600" becomes "1F600", which parses to 128512; that is above 0xFFFF, so
        // toChars returns a surrogate pair. Input that is not hex throws NumberFormatException.
        val codeInHex = unicode.replace("U+", "")
        val code = java.lang.Long.parseLong(codeInHex, 16)
        return String(Character.toChars(code.toInt()))
    }

    private fun initView() {
        view = inflate(context, R.layout.category_view, null)
        view.button.setOnClickListener(this)
        addView(view)
    }

    private fun bindText() {
        if(category.emoji != null) {
            view.button.text = parseEmoji(category.emoji!!) + " "
        } else {
            view.button.text = ""
        }
        // Appends the name after either the emoji-plus-space prefix or the empty prefix.
        view.button.text = view.button.text.toString() + category.name
        view.button.ellipsize = TextUtils.TruncateAt.END

        // Restyling on every rebind keeps the colors matching selected when another view changes
        // the model.
        updateSelectedState()
    }

    fun updateSelectedState() {
        if(category.selected) {
            view.button.background = this.view.resources.getDrawable(R.drawable.chip_bg_active)
            view.button.setTextColor(this.view.button.resources.getColor(R.color.white))
        } else {
            view.button.background = this.view.resources.getDrawable(R.drawable.chip_bg)
            view.button.setTextColor(this.view.button.resources.getColor(R.color.black_01))
        }
    }

    override fun onClick(v: View?) {
        // Mutates the model instance itself, so the delegate and anyone else holding it see the
        // new flag.
        category.selected = !category.selected
        updateSelectedState()
        delegate?.onCategoryClick(category)
    }

}
