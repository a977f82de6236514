/*
 * Inflates a layout holding an inner LinearLayout and fills it with one CategoryView per category
 * the first time setCategories runs; later calls only swap in fresh category models for children
 * whose id matches. Each child's click callback clears the selected flag on every other child's
 * category model and then reports the clicked id and its selected flag to delegate. The view field
 * is set in every constructor, so it exists before setCategories can look up the inner container.
 */
package com.zalridor.android.view.custom.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.CategoryViewModel

class CategoryViewGroup : LinearLayout {

    /**
     * Holds the inflated layout; every lookup of R.id.linearLayout goes through it.
     */
    lateinit var view: View
    var delegate : CategorySelectionListener?  = null


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    private fun initView() {
        view = View.inflate(context, R.layout.category_view_group, null)
        addView(view)
    }

    fun setCategories(categories: List<CategoryViewModel>) {
        val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
        // An empty container marks the first call, so children are built; otherwise no child is
        // added or removed, and a category whose id has no matching child is ignored.
        if (linearLayout.childCount == 0) {
            categories.forEach {
                val openPurchasesView = CategoryView(context, it)
                openPurchasesView.delegate = object : CategoryView.OnCategoryClickListener {
                    override fun onCategoryClick(category: CategoryViewModel) {
                        // Both values are read before the loop, so delegate receives the clicked
                        // category's selected flag as it stood at click time.
                        val id = category.id
                        val selected = category.selected
                        val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
                        // Visits every child; only those whose id differs get selected = false,
                        // which keeps at most the clicked one selected at the model level.
                        for (i in 0 until linearLayout.childCount) {
                            val purchasesPreviewView = view.findViewById<LinearLayout>(R.id.linearLayout)
                                .getChildAt(i) as CategoryView
                            if (purchasesPreviewView.category.id != id) {
                                purchasesPreviewView.category.selected = false
                            }
                        }
                        delegate?.onCategorySelected(id, selected)
                    }
                }
                view.findViewById<LinearLayout>(R.id.linearLayout).addView(openPurchasesView)
            }
        } else {
            for (i in 0 until view.findViewById<LinearLayout>(R.id.linearLayout).childCount) {
                val categoryView = view.findViewById<LinearLayout>(R.id.linearLayout)
                        .getChildAt(i) as CategoryView
                // A child whose id is absent from the new list keeps its old model; with duplicate
                // ids the first match wins.
                val category = categories.firstOrNull { it.id == categoryView.category.id }
                category?.let {
                    categoryView.category = it
                }
            }
        }
    }

    interface CategorySelectionListener {
        fun onCategorySelected(id: Long, selected: Boolean)
    }
}
