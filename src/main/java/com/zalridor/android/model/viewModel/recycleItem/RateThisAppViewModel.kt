package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

/**
 * Rate-this-app row. It has no state; only its type selects the row layout.
 */
class RateThisAppViewModel: BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.RateThisApp
}
