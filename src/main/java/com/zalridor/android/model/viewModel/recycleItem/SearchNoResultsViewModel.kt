/*
 * Recycler row model for the no-results state; it carries the query text and reports the
 * SearchNoResults type.
 */
package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

class SearchNoResultsViewModel(val query: String): BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchNoResults
}
