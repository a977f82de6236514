/*
 * Presenter-driven view that shows search result items and can refresh them and toggle a
 * refreshing indicator.
 */
package com.zalridor.android.view.home

import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.view.base.PresenterView

interface SearchResultsView : PresenterView {

    fun showSearchItems(items: List<SearchItemViewModel>)

    fun refreshItems()

    fun setRefreshing(isRefreshing: Boolean)
}
