/*
 * Data access for the favorites and history lists. It reads favorites and last-seen items from
 * ItemRepository and turns them into view models through the inherited toViewModels. Removing a
 * favorite goes through ZalridorRepository when the user is logged in, and through the local
 * repository otherwise. Syncing is delegated to FavoritesRepository.
 */
package com.zalridor.android.view.favorites.list

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.FavoritesRepository
import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import io.reactivex.Completable

class FavoritesInteractor(
        private val commonRepository: ItemRepository,
        private val authRepository: ZalridorRepository,
        analytics: AnalyticsTracker,
        private var authManager: AuthManager,
        sharedPreferenceHelper: AppPreferences,
        private val favoritesSyncManager: FavoritesRepository)

    : ItemViewModelMapper(sharedPreferenceHelper) {

    /**
     * Removes the item from the repository's history, not from favorites.
     */
    fun removeItem(shop: Shop, itemId: String): Unit {
        commonRepository.removeItemFromHistory(shop, itemId)
    }

    /**
     * Favorite items mapped to view models, in repository order.
     */
    fun loadFavorites(): List<ItemViewModel> {
        return toViewModels(commonRepository.getFavoriteItems())

    }

    /**
     * Last-seen items mapped to view models, newest dateSaved first.
     */
    fun loadSavedItems(): List<ItemViewModel> {
        // Copied to a list before sorting, so the repository's collection is left untouched.
        return toViewModels(commonRepository.getLastSeenItems()
                .toList().sortedWith(DateSavedComparator))
    }

    // newest saved items first
    private object DateSavedComparator : Comparator<Item> {

        override fun compare(o1: Item, o2: Item): Int {
            // Arguments are swapped for descending order, and a null dateSaved counts as 0 so it
            // sorts last. For example, 200, null, 100 becomes 200, 100, null.
            return (o2.dateSaved ?: 0L).compareTo(o1.dateSaved ?: 0L)
        }
    }

    fun removeFavorite(item: ItemViewModel): Completable {
        val result: Completable
        // When logged out, the local removal runs immediately at call time, not on subscription,
        // and an already-completed Completable is returned.
        if (authManager.isLoggedIn()) {
            result = authRepository.deleteFavorite(item.shop, item.id)
        } else {
            commonRepository.removeFromFavorites(item.shop, item.id)
            result = Completable.complete()
        }

        return result
    }

    fun syncFavorites() {
        favoritesSyncManager.refreshFavorites()
    }

}
