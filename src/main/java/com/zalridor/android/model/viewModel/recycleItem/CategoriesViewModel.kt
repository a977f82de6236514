package com.zalridor.android.model.viewModel.recycleItem

import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType

/**
 * Row with the category selector for the current search results.
 */
class CategoriesViewModel(val categories: List<CategoryViewModel>): BaseRecyclerItemViewModel {
    override val viewModelType: RecyclerItemViewModelType
        get() = RecyclerItemViewModelType.CategoriesItem
}
