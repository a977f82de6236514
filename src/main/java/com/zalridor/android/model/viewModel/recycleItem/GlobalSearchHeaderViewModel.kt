package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

/**
 * Header row above the global search results. It has no state; only its type selects the row layout.
 */
class GlobalSearchHeaderViewModel: BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchHeader
}
