/*
 * Domain layer for the home screen. It answers the login question from the item repository's
 * isSyncing value, starts a favorites refresh, and exposes the favorites repository's typed event
 * stream. Refresh and events go through the same repository, so HomePresenter can start a sync and
 * watch its events through one object.
 */
package com.zalridor.android.view.homepage

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.CurrencyRepository
import com.zalridor.android.data.FavoritesRepository
import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import io.reactivex.Observable

class HomeInteractor(
        private val commonRepository: ItemRepository,
        authRepository: ZalridorRepository,
        authManager: AuthManager,
        private val favoritesSyncManager: FavoritesRepository,
        currencyRatesManager: CurrencyRepository,
        sharedPreferenceHelper: AppPreferences
) : ItemViewModelMapper(sharedPreferenceHelper) {
    fun isLoggedIn(): Boolean {
        return commonRepository.isSyncing()
    }

    fun syncFavorites() {
        favoritesSyncManager.refreshFavorites()
    }

    fun <T> observeEvent(eventType: Class<T>): Observable<T> {
        return favoritesSyncManager.observeEvents(eventType)
    }
}
