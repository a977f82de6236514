package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

/**
 * Footer row that offers the global search. It has no state; only its type selects the row layout.
 */
class GlobalSearchFooterViewModel: BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchFooter
}
