/*
 * Adapts the item and search repositories for HomePresenter. The counts and flags pass straight
 * through. searchItems maps the search response into a sorted SearchItemViewModel list and logs
 * success or failure to analytics.
 */
package com.zalridor.android.view.home

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.aliexpress.SearchRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.search.SearchQueryParameters
import com.zalridor.android.view.search.sortItems
import io.reactivex.Single

class SearchInteractor(
        private val commonRepository: ItemRepository,
        private val searchRepository: SearchRepository,
        private val analytics: AnalyticsTracker,
        sharedPreferenceHelper: AppPreferences,
        authManager: AuthManager) : ItemViewModelMapper(sharedPreferenceHelper) {

    fun getItemCount(): Int {
        return commonRepository.getItemCount()
    }

    fun getSearchCount(): Int {
        // Returns the repository's favorite count.
        return commonRepository.getFavoriteCount()
    }

    fun isFavoritesEnabled(): Boolean {
        // Returns the repository's onboarding-complete flag.
        return commonRepository.isOnboardingComplete()
    }

    fun isHistoryEnabled(): Boolean {
        // Returns the repository's syncing flag.
        return commonRepository.isSyncing()
    }

    fun searchItems(query: String, queryParameters: SearchQueryParameters): Single<List<SearchItemViewModel>> {
        // The query is recorded as soon as searchItems is called, before and regardless of any
        // subscription.
        searchRepository.recordQuery(query)
        return searchRepository.searchProducts(query, queryParameters).map { data ->
            val category = data.category
            val items = category?.items
            val categoryList = category?.subcategories
            // Success needs both the items and the subcategory list to be present, though only
            // items are used. Example: three items, one with a null id, give two models, each
            // priced with the currency looked up from its own curr, then sorted by
            // queryParameters.sort.
            if (items != null && categoryList != null) {
                analytics.trackEvent(ScreenType.SEARCH, ActionType.GLOBAL_SUCCEEDED)
                items.mapNotNull { categoryItem ->
                    if (categoryItem?.id == null) {
                        null
                    } else {
                        toSearchItemViewModel(categoryItem, commonRepository.getCurrency(categoryItem.curr))
                    }
                }.sortItems(queryParameters.sort)
            } else {
                analytics.trackEvent(ScreenType.SEARCH, ActionType.GLOBAL_FAILED)
                // Any other response yields a failure event and an empty list, not an error.
                ArrayList()
            }
        }
    }

}
