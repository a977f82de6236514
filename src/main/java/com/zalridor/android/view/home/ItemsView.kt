/*
 * Contract for screens that show item lists. ItemsTabsFragment and its pager adapter implement the
 * display calls and pass them on to their pages, while ItemsListener carries user events from the
 * pages up to a parent fragment.
 */
package com.zalridor.android.view.home

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.item.ItemOpenType

interface ItemsView {

    interface ItemsListener {
        fun onItemClicked(shop: Shop, id: String)

        fun onItemSourceSelected(id: String, shop: Shop, source: ItemOpenType)
        fun onItemAction(shop: Shop, id: String)
        fun onScrollEnd()
        fun onPageChanged()
    }

    fun showEmptyState()

    fun setSearchQuery(query: String)

    fun showItems(items: List<ItemViewModel>)

    fun setLoading(isLoading: Boolean)

    fun showSearchResults(items: List<SearchItemViewModel>)

    fun showItemDetails(shop: Shop, id: String)
}
