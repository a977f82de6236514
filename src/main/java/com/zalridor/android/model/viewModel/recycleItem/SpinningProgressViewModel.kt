/*
 * Stateless recycler row model whose only role is to report the SpinningProgress view type.
 */
package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

class SpinningProgressViewModel: BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.SpinningProgress
}
