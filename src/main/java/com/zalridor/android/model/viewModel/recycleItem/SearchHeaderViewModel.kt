package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.view.search.adapter.SortType

/**
 * The sort spinner and filter button row at the top of the search results.
 */
class SearchHeaderViewModel(val sortType: SortType, val isFilterOn: Boolean) : BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchHeader
}
