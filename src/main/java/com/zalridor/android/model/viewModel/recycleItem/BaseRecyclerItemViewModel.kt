package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

/**
 * A row of a mixed recycler list. Its type selects the row layout.
 */
interface BaseRecyclerItemViewModel {
    val viewModelType: RecyclerItemViewModelType
}
