/*
 * Calls the presenter makes on the sales list screen: loading state, first results, appended
 * pages, the price range and dialogs by id.
 */
package com.zalridor.android.view.sales.items

import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.view.base.PresenterView

interface SalesItemsView : PresenterView {
    fun showItems(items: List<SalesItemViewModel>)
    fun showPriceRange(categoryId: Long, minPrice: Int, maxPrice: Int)
    fun showLoading()
    fun showResults(items: List<SalesItemViewModel>)
    fun showDialog(dialogId: Int)
    fun hideLoading()
    fun showLoadMore()
}
