/*
 * Binds a category selector row. bind fills the SearchCategoryViewGroup with the item's
 * categories. It then installs a delegate that forwards each selection change, as an id and a
 * selected flag, to this holder's listener.
 */
package com.zalridor.android.view.search.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.view.custom.categorySelector.SearchCategoryViewGroup

class CategoriesViewHolder(
    private val view: View,
    analytics: AnalyticsTracker
) : RecyclerView.ViewHolder(view) {
    /**
     * The delegate reads this when an event fires, not at bind time, so a listener set after bind
     * still gets later changes; while null, changes are dropped.
     */
    var listener: CategorySelectListener? = null

    @SuppressLint("SetTextI18n")
    fun bind(item: CategoriesViewModel) {
        view.findViewById<SearchCategoryViewGroup>(R.id.categorySelector).populateCategories(item.categories)
        view.findViewById<SearchCategoryViewGroup>(R.id.categorySelector).delegate = object : SearchCategoryViewGroup.Delegate {
            override fun onSelectionChanged(id: Long, selected: Boolean) {
                listener?.onCategorySelected(id, selected)
            }
        }
    }

    /**
     * Implemented by the holder's owner; it receives the id and flag exactly as the selector
     * reports them.
     */
    interface CategorySelectListener {
        fun onCategorySelected(id: Long, selected: Boolean)
    }
}
