/*
 * Turns search text into suggestion rows and product pages for the search screen, logging
 * analytics events along the way. getSuggestions shows only stored history for empty input;
 * otherwise it merges matching history with the repository's suggestions. search loads the first
 * page, maps raw items and subcategories into view models, and stores the next-page token in
 * lastQuery. searchSorted then pages forward from that token, so it relies on an earlier search
 * call. Both sort their products with sortItems before returning them.
 */
package com.zalridor.android.view.search

import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.aliexpress.SearchRepository
import com.zalridor.android.data.mapper.ItemViewModelMapper
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.search.adapter.SortType
import com.zalridor.android.view.search.items.holder.AutocompleteViewHolder
import com.zalridor.android.view.search.item.HistoryHeaderItem
import com.zalridor.android.view.search.item.HistoryItem
import com.zalridor.android.view.search.item.SearchRowItem
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * The preferences go straight to ItemViewModelMapper, whose toSearchItemViewModel builds each
 * result row.
 */
class SearchViewModel(
    private val commonRepository: ItemRepository,
    private val searchRepository: SearchRepository,
    private val analytics: AnalyticsTracker,
    sharedPreferenceHelper: AppPreferences
) : ItemViewModelMapper(sharedPreferenceHelper) {
    // Token of the next result page; empty once the last page has been loaded
    private var lastQuery = ""

    fun clearHistory() {
        searchRepository.clearSearchHistory()
    }

    fun saveQuery(text: String) {
        searchRepository.addSearchHistory(text)
    }

    /**
     * Empty input reads only the saved history and never calls the repository's suggestion lookup.
     */
    fun getSuggestions(query: String): Single<List<SearchRowItem>> {
        if (query.isEmpty()) {
            // Single.create reads the history each time the Single is subscribed, not when this
            // method is called.
            return Single.create { emitter: SingleEmitter<List<SearchRowItem>> ->
                val search = mutableListOf<SearchRowItem>()
                val localSearch: List<String> = searchRepository.getSearchHistory()
                if (localSearch.isNotEmpty()) {
                    analytics.trackEvent(
                        event = ScreenType.SEARCH,
                        action = ActionType.HISTORY_LOADED
                    )
                }
                // A header row comes first, then one HistoryItem per saved query in repository
                // order. With no history the emitted list is empty.
                if (localSearch.isNotEmpty()) {
                    search.add(HistoryHeaderItem())
                    for (item in localSearch) {
                        search.add(HistoryItem(item))
                    }
                }
                emitter.onSuccess(search)
            }
        } else {
            return searchRepository.getSuggestions(query)
                .map { suggestions: List<SearchRowItem> ->
                    val newSuggestions = mutableListOf<SearchRowItem>()
                    // History is matched by case-insensitive substring, so the query "pho" keeps a
                    // saved "iPhone case".
                    val localSearch: List<String> = searchRepository.getSearchHistory()
                        .filter {
                            it.toLowerCase().contains(query.toLowerCase())
                        }
                    // The autocomplete entry comes last from the repository but is shown first
                    if (suggestions.lastOrNull() is AutocompleteViewHolder.AutocompleteModel) {
                        newSuggestions.add(suggestions.last())
                    }
                    // HISTORY_LOADED is tracked only when at least one saved query matches.
                    if (localSearch.isNotEmpty()) {
                        analytics.trackEvent(
                            event = ScreenType.SEARCH,
                            action = ActionType.HISTORY_LOADED
                        )
                        for (item in localSearch) {
                            newSuggestions.add(HistoryItem(item))
                        }
                    }
                    // For suggestions [A, B, Auto] the result is [Auto, history..., A, B].
                    // take(size - 1) drops the autocomplete entry that was already placed first.
                    if (suggestions.lastOrNull() is AutocompleteViewHolder.AutocompleteModel) {
                        newSuggestions.addAll(suggestions.take(suggestions.size - 1))
                    } else {
                        newSuggestions.addAll(suggestions)
                    }
                    return@map newSuggestions
                }
        }
    }

    /**
     * Records the query, then fetches the first result page. It emits the sorted products and a
     * category list that starts with the selected category, if there is one.
     */
    fun search(query: String, queryParameters: SearchQueryParameters): Single<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>> {
        searchRepository.recordQuery(query)
        return searchRepository.searchProducts(query, queryParameters)
            .map { data ->
                val isRuLocale = AppUtils.isRussianOrUkrainianLocale()
                // Each search resets the paging token that searchSorted reads later.
                lastQuery = if (data.category?.isLastPage == true) {
                    ""
                } else {
                    data.category?.nextPageToken ?: ""
                }
                // Products and categories are built only when both lists are present. If either is
                // null, the call is reported as a failed search.
                if (data.category?.items != null && data.category.subcategories != null) {
                    val products =
                        data.category.items.mapNotNull {
                            if (it?.id == null) {
                                null
                            } else {
                                toSearchItemViewModel(it, commonRepository.getCurrency(it.curr))
                            }
                        }
                    val categories = mutableListOf<CategoryViewModel>()
                    var selectedCategoryId: Long? = null
                    queryParameters.category?.let { selectedCategory ->
                        categories.add(selectedCategory)
                        selectedCategoryId = selectedCategory.id
                    }
                    categories.addAll(data.category.subcategories.mapNotNull {
                        // Russian or Ukrainian locales prefer name_ru. Otherwise, or when name_ru
                        // is null, name_en is used, and an empty string if that is null too.
                        val name = if (isRuLocale) it?.name_ru else null
                        val nameEn = name ?: it?.name_en ?: ""
                        it?.id?.let { id ->
                            if (selectedCategoryId == null || selectedCategoryId != id.toLong()) {
                                CategoryViewModel(id = id.toLong(), name = nameEn)
                            } else {
                                null
                            }
                        }
                    })
                    // The choice between FAILED and SUCCEEDED depends only on whether any product
                    // survived the id filter.
                    if (products.isEmpty()) {
                        analytics.trackEvent(
                            event = ScreenType.SEARCH,
                            action = ActionType.FAILED
                        )
                    } else {
                        analytics.trackEvent(
                            event = ScreenType.SEARCH,
                            action = ActionType.SUCCEEDED
                        )
                    }
                    return@map Pair(
                        products.sortItems(queryParameters.sort),
                        categories
                    )
                } else {
                    analytics.trackEvent(
                        event = ScreenType.SEARCH,
                        action = ActionType.FAILED
                    )
                    // The selected category is still returned on failure.
                    val categories = mutableListOf<CategoryViewModel>()
                    queryParameters.category?.also { selectedCategory ->
                        categories.add(selectedCategory)
                    }
                    return@map Pair(mutableListOf<SearchItemViewModel>(), categories)
                }
            }
    }

    /**
     * Uses lastQuery as the page token to load the page after the last one reached by search or an
     * earlier searchSorted call. It sorts and returns only that page and tracks no analytics.
     */
    fun searchSorted(query: String, searchSortType: SortType): Single<List<SearchItemViewModel>> {
        return searchRepository.loadNextPage(query, lastQuery).map { data ->
            lastQuery = if (data.category?.isLastPage == true) {
                ""
            } else {
                data.category?.nextPageToken ?: ""
            }
            // A missing items list gives an empty page here rather than a failure event.
            if (data.category?.items != null) {
                return@map data.category.items.mapNotNull {
                    it?.takeIf { item -> item.id != null }?.let { item -> toSearchItemViewModel(item, commonRepository.getCurrency(item.curr)) }
                }.sortItems(searchSortType)
            } else {
                return@map mutableListOf<SearchItemViewModel>()
            }
        }
    }
}
