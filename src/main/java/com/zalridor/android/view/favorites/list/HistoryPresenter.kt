/*
 * Loads saved and favorite items from the interactor and returns them as Singles that can be
 * sorted by the SortType comparators. It also handles removals, and the view changes only after
 * the interactor's Completable finishes. Loading and sorting run again on each subscription to a
 * returned Single, on whatever scheduler the caller picks.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.rx.ErrorLoggingObserver
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import io.reactivex.Single

class HistoryPresenter(
    private val historyInteractor: FavoritesInteractor
) : RxPresenter<FavoritesCallbacks>(), Presenter<FavoritesCallbacks> {

    fun getSortedItems(sortType: SortType): Single<List<ItemViewModel>> {
        return Single.create {
            // Copies the result into a mutable list so that sorting leaves the interactor's list
            // unchanged.
            val list = historyInteractor.loadFavorites().toMutableList()

            when (sortType) {
                SortType.RecentChange -> list.sortWith(LastPriceNewestFirst)
                SortType.RecentAdded -> list.sortWith(FavoritePriceNewestFirst)
                SortType.ByDiscount -> list.sortWith(PriceChangeAscending)
                SortType.UnseenFirst -> {
                    // This sort must come first, because the split below keeps that order inside
                    // both the unseen group and the seen group.
                    list.sortWith(UnseenLastPriceNewestFirst)

                    // Товары, цена которых изменилась с последнего просмотра, идут первыми
                    val unseen = ArrayList<ItemViewModel>()
                    val seen = ArrayList<ItemViewModel>()
                    for (item in list) {
                        // An item with a price but no priceLastSeen counts as unseen, and an item
                        // with no price always counts as seen.
                        if (item.price != null && item.price != item.priceLastSeen?.getMaxPriceInUsd(item.shop))
                            unseen.add(item)
                        else
                            seen.add(item)
                    }
                    list.clear()
                    list.addAll(unseen)
                    list.addAll(seen)
                }
                SortType.CheaperFirst -> list.sortWith(MinPriceInUsdAscending)
            }
            it.onSuccess(list)
        }
    }

    /**
     * Unlike getSortedItems, this returns the saved items in the interactor's order, with no
     * sorting.
     */
    fun getItems(): Single<List<ItemViewModel>> {
        return Single.create {
            it.onSuccess(historyInteractor.loadSavedItems())
        }
    }

    fun removeFromFavorites(item: ItemViewModel) {
        // The item leaves the list only once removeFavorite completes. On error the view shows
        // the error instead.
        subscribeCompletable(historyInteractor.removeFavorite(item), object : ErrorLoggingObserver() {
            override fun onComplete() {
                view.removeItem(item.shop, item.id)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.showError()
            }
        })
    }

    fun removeFromHistory(item: ItemViewModel) {
        subscribeCompletable(historyInteractor.removeFavorite(item), object : ErrorLoggingObserver() {
            override fun onComplete() {
                // The stored item is deleted only after removeFavorite completes, and on error
                // neither this deletion nor the view update runs.
                historyInteractor.removeItem(item.shop, item.id)
                view.removeItem(item.shop, item.id)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.showError()
            }
        })
    }

    fun syncFavorites() {
        historyInteractor.syncFavorites()
    }
}
