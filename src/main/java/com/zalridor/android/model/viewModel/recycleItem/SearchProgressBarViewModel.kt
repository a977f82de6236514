/*
 * Recycler row model for a search progress row; it carries a headerIsVisible flag and the
 * SearchProgressBar type.
 */
package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

class SearchProgressBarViewModel(val headerIsVisible: Boolean): BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SearchProgressBar
}
