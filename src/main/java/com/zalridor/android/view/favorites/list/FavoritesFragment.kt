/*
 * Shows the favorites list under a sort spinner, followed by any global search results.
 * createAdapter asks the presenter for items sorted by the current SortType on an IO thread,
 * stores them as allItems and calls setSearchQuery with the current query. indexOfFirst gives the
 * position where an incoming item belongs under the active sort. showItems drops items that are no
 * longer favorites and passes the rest to the base class. onSortChanged stores the new sort and
 * reruns initList, which gives the adapter its favorites mode and the sort type.
 */
package com.zalridor.android.view.favorites.list

import androidx.appcompat.app.AppCompatDelegate
import com.zalridor.android.R
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.android.model.viewModel.recycleItem.GlobalSearchHeaderViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.android.model.viewModel.recycleItem.SortSpinnerViewModel
import com.zalridor.android.model.viewModel.recycleItem.SpinningProgressViewModel
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.home.ItemsView
import com.zalridor.android.view.history.HistoryAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber
import javax.inject.Inject

class FavoritesFragment : BaseSearchListFragment(), ItemsView {

    override fun getLayoutId() = R.layout.fragment_favourites

    @Inject
    lateinit var authManager: AuthManager

    /**
     * Starts as RecentChange and is replaced only by onSortChanged. indexOfFirst, createAdapter
     * and initList all read it.
     */
    private var sortType: SortType = SortType.RecentChange

    /**
     * Holds the running load so that a new load, or onDestroyView, can dispose it.
     */
    private var itemsDisposable: Disposable? = null

    override fun initViews() {
        component.inject(this)
    }

    /**
     * Rows are built in this order: the spinner, the filtered items, a progress row while
     * searchLoading, then the search block. A null searchResults adds no search rows, an empty one
     * adds a single no-results row, and a non-empty one adds a header, the results and a footer.
     * For example, 3 filtered items with 2 results and no loading give 7 rows.
     */
    override fun getListItems(): List<BaseRecyclerItemViewModel> {
        val list = mutableListOf<BaseRecyclerItemViewModel>()
        list.add(SortSpinnerViewModel())
        list.addAll(filteredItems)
        if (searchLoading) {
            list.add(SpinningProgressViewModel())
        }
        if (searchResults != null) {
            if (searchResults!!.isEmpty()) {
                list.add(SearchNoResultsViewModel(searchQuery))
            } else {
                list.add(GlobalSearchHeaderViewModel())
                list.addAll(searchResults!!)
                list.add(GlobalSearchFooterViewModel())
            }
        }
        return list
    }

    /**
     * Returns the index at which itemToAdd keeps items in the current sort order; items.size means
     * it is appended.
     */
    override fun indexOfFirst(itemToAdd: ItemViewModel, items: List<ItemViewModel>): Int {
        when (sortType) {
            SortType.RecentChange -> {
                // An item without lastPrice is appended. Otherwise it goes before the first item
                // whose lastPrice date is not later than its own, or which has no lastPrice. For
                // example, dates [5, 3, 1] with a new date 4 give index 1.
                val dateToAdd = itemToAdd.lastPrice?.let { it } ?: return items.size
                val firstEarlier = items.firstOrNull { other ->
                    other.lastPrice?.let { dateToAdd.date >= other.lastPrice!!.date } ?: true
                }
                return firstEarlier?.let { items.indexOf(firstEarlier) } ?: items.size
            }
            SortType.RecentAdded -> {
                // Unlike RecentChange, items without priceFav never match here, so the new item
                // skips past them.
                val dateToAdd = itemToAdd.priceFav?.let { it } ?: return items.size
                val firstEarlier = items.firstOrNull { other ->
                    other.priceFav?.let { dateToAdd.date >= other.priceFav!!.date } ?: false
                }
                return firstEarlier?.let { items.indexOf(firstEarlier) } ?: items.size
            }
            SortType.ByDiscount -> {
                // Ascending by price difference: the item goes before the first item whose
                // difference is at least its own. For example, [-5, 0, 3] with -2 gives index 1.
                // With no match, control falls through to the final return items.size.
                val discountToAdd = itemToAdd.priceChange.priceDiffInUserCurrency
                items.firstOrNull { other -> discountToAdd <= other.priceChange.priceDiffInUserCurrency }?.let {
                    return items.indexOf(it)
                }
            }
            SortType.CheaperFirst -> {
                // Each side's minimum USD price is computed with that item's own shop. Items
                // without lastPrice count as more expensive, so the new item goes before them.
                val priceToAdd = itemToAdd.lastPrice?.let { it } ?: return items.size
                val firstExpensive = items.firstOrNull { other ->
                    other.lastPrice?.let { priceToAdd.getMinPriceInUsd(itemToAdd.shop) <= other.lastPrice!!.getMinPriceInUsd(other.shop) } ?: true
                }
                return firstExpensive?.let { items.indexOf(firstExpensive) } ?: items.size
            }
            SortType.UnseenFirst -> {
                // decides whether a seen or an unseen item is being placed
                val priceToAdd = itemToAdd.lastPrice?.let { it } ?: return items.size
                val actualPrice = itemToAdd.price
                val lastSeenPriceObj = itemToAdd.priceLastSeen
                val lastSeenPriceValue = lastSeenPriceObj?.getMaxPriceInUsd(itemToAdd.shop)
                // An item counts as seen when its price is non-null and equals the maximum USD
                // value of its priceLastSeen.
                val atLastSeenPrice = actualPrice != null && actualPrice == lastSeenPriceValue

                // Within the same seen/unseen group, the item goes before the first entry that is
                // not newer or has no lastPrice. An unseen item stops at the first seen entry, so
                // unseen items stay ahead. A seen item skips over unseen entries. If no position
                // is found, the item is appended.
                items.forEachIndexed { index, item ->
                    val itemActualPrice = item.price
                    val itemLastSeenPriceObj = item.priceLastSeen
                    val itemLastSeenPriceValue = itemLastSeenPriceObj?.getMaxPriceInUsd(item.shop)
                    val itemAtLastSeenPrice = itemActualPrice != null && itemActualPrice == itemLastSeenPriceValue

                    when {
                        itemAtLastSeenPrice == atLastSeenPrice -> {
                            if (item.lastPrice == null || priceToAdd.date >= item.lastPrice!!.date) {
                                return items.indexOf(item)
                            }
                        }
                        itemAtLastSeenPrice -> {
                            //we are an unseen item and have just reached an seen item
                           return index
                        }
                        else -> {
                            //we are an seen item and current one is an unseen item
                            //just continue
                        }
                    }
                }

            }
        }
        // Reached by ByDiscount with no match, and by UnseenFirst when the loop finds no position.
        return items.size
    }

    override fun createAdapter() {
        // Shows the refresh indicator while the sorted items load.
        swipeRefreshLayout.isRefreshing = true
        Timber.d("startItemsLoading")
        // Disposes any earlier load so that a late result under an old sort cannot overwrite
        // allItems.
        itemsDisposable?.dispose()
        itemsDisposable = presenter.getSortedItems(sortType)
                .compose(IoMainTransformer())
                .subscribe(object : Consumer<List<ItemViewModel>> {
                    override fun accept(newItems: List<ItemViewModel>) {
                        Timber.d("startItemsLoading done")
                        allItems = newItems.toMutableList()
                        // Reapplies the current query so that the filtered and displayed rows come
                        // from the new items.
                        setSearchQuery(searchQuery)
                    }
                }, Consumer<Throwable> { error -> Timber.e(error, "startItemsLoading failed") })

    }

    /**
     * Filtering happens only when an adapter exists. Items whose isFav is false go to removeItem
     * and the rest are forwarded. With a null adapter, an empty list is passed to super.
     */
    override fun showItems(itemsToUpdate: List<ItemViewModel>) {

        val newItems = mutableListOf<ItemViewModel>()
        if (adapter != null) {
            for (item in itemsToUpdate) {
                if (!item.isFav) {
                    removeItem(item.shop, item.id)
                } else {
                    newItems.add(item)
                }
            }
        }

        super.showItems(newItems)
    }

    override fun initList() {
        super.initList()

        // Applied after super.initList; both calls are skipped when adapter is null.
        adapter?.mode = HistoryAdapter.HistoryMode.Favorites
        adapter?.sortType = sortType
    }

    override fun onRefresh() {
        // Only logged-in users sync. Otherwise the refresh indicator is stopped at once.
        if (authManager.isLoggedIn()) {
            presenter.syncFavorites()
        } else {
            swipeRefreshLayout.setRefreshing(false)
        }
    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so that no later emission reaches the destroyed
        // views.
        itemsDisposable?.dispose()
        itemsDisposable = null
        super.onDestroyView()
    }

    override fun onSortChanged(sortType: SortType) {
        this.sortType = sortType

        // Reruns initList so the adapter receives the new sortType.
        initList()
    }

    companion object {
        init {
            // Runs once, when the companion object is initialized, and turns on vector drawable
            // support for resources app-wide.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
