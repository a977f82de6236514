/*
 * Holds a row of suggestion buttons built from a list of words and passes whichever word is tapped
 * to its own delegate. populate clears the categoriesLayout container and adds one
 * AutocompleteView per word, in list order.
 */
package com.zalridor.android.view.search.adapter.suggestions.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalridor.android.R

class SuggestionsCategoryViewGroup(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var delegate: Delegate? = null

    lateinit var view: View

    interface Delegate {
        fun onSelect(word: String)
    }

    init {
        initView()
    }

    private fun initView() {
        view = View.inflate(context, R.layout.sugg_category_view_group, null)
        this.addView(view)
    }

    fun populate(autocompletes: List<String>) {
        val categoriesLayout = this.view.findViewById<LinearLayout>(R.id.categoriesLayout)
        // Clearing first makes repeated calls replace the earlier suggestions instead of
        // appending; an empty list leaves the container empty.
        categoriesLayout.removeAllViews()
        for (autocomplete in autocompletes) {
            val v = AutocompleteView(context, autocomplete)
            v.delegate = object : AutocompleteView.Delegate {
                override fun onSelect(autocomplete: String) {
                    // The group's delegate is read at tap time, so it can be set or changed after
                    // populate.
                    delegate?.onSelect(autocomplete)
                }
            }
            categoriesLayout.addView(v)
        }
    }
}
