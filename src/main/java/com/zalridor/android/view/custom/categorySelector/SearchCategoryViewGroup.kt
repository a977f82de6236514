/*
 * Builds a row of CategoryView chips from a list of view models and reports each toggle to the
 * delegate as an id plus the new selected flag. Selection is single-choice: selecting a chip
 * deselects and rebinds every other chip. Deselecting a chip leaves the others alone, so having no
 * chip selected is possible.
 */
package com.zalridor.android.view.custom.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zalridor.android.R
import com.zalridor.android.model.viewModel.CategoryViewModel

import kotlinx.android.synthetic.main.category_view_group.view.*

class SearchCategoryViewGroup(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs) {

    lateinit var view: View

    interface Delegate {
        fun onSelectionChanged(id: Long, addToSales: Boolean)
    }

    var delegate: Delegate? = null

    init {
        inflateView()
    }

    private fun inflateView() {
        view = inflate(context, R.layout.category_view_group, null)
        addView(view)
    }

    fun populateCategories(categories: List<CategoryViewModel>) {
        // Clears earlier chips so that a repeated call replaces the row instead of adding to it.
        view.linearLayout.removeAllViews()
        categories.forEach {
            val categoryView = CategoryView(context, it)
            categoryView.delegate = object : CategoryView.OnCategoryClickListener {
                override fun onCategoryClick(category: CategoryViewModel) {
                    // The delegate hears only about the clicked chip; the other chips cleared
                    // below send no callback of their own.
                    this@SearchCategoryViewGroup.delegate?.onSelectionChanged(category.id, category.selected)

                    if(category.selected) {
                        //the current category has been selected, disable the other ones
                        for(i in 0 until this@SearchCategoryViewGroup.view.linearLayout.childCount) {
                            // The cast holds only while this layout contains nothing but the
                            // CategoryViews added below.
                            val other = this@SearchCategoryViewGroup.view.linearLayout.getChildAt(i) as CategoryView
                            // Matching is by id, so chips that share an id stay selected together.
                            if(other.category.id != category.id) {
                                other.category.selected = false
                                // reassigning rebinds the view with the new state
                                other.category = other.category
                            }
                        }
                    }

                }
            }
            view.linearLayout.addView(categoryView)
        }
    }

}
