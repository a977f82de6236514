/*
 * Backs the search screen. Search history goes to the local data source, and suggestion, search
 * and paging requests go to the remote search source. getSuggestions turns the raw suggestion
 * results into one flat row list: up to five category suggestions, a divider, then up to five
 * product rows. It also logs a success event to analytics. Product rows take their currency from
 * the local source and their title from the device locale.
 */
package com.zalridor.android.data.aliexpress

import com.zalridor.android.CategorySearchQuery
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.data.api.SearchRepository as SearchDataRepository
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.search.SearchQueryParameters
import com.zalridor.android.view.search.item.DividerItem
import com.zalridor.android.view.search.item.ProductItem
import com.zalridor.android.view.search.item.SearchRowItem
import com.zalridor.android.view.search.item.SuggestionTextItem
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class SearchRepository(private val localDataSource: LocalDataRepository,
                       private val searchDataSource: SearchDataRepository,
                       sharedPreferenceHelper: AppPreferences,
                       private val analytics: AnalyticsTracker) {

    fun clearSearchHistory() {
        localDataSource.clearSearchHistory()
    }

    fun addSearchHistory(text: String) {
        localDataSource.saveSearch(text)
    }

    fun getSearchHistory(): List<String> {
        return localDataSource.getSearchHistory()
    }

    /**
     * The resulting list is ordered as categories, divider, products with realsale below -1, then
     * top-up products; the divider is added even when there are no categories or products.
     */
    fun getSuggestions(query: String): Single<List<SearchRowItem>> {
        return searchDataSource.fetchSuggestions(query)
            .map { list ->

                val suggestRowList = ArrayList<SearchRowItem>()

                // Up to five distinct category suggestions from the first six results
                val suggestList = ArrayList<SuggestionTextItem>()
                // Each pair of suggestion text and category id is added once; the labeled break
                // ends both loops as soon as the fifth pair is added, even in the middle of an
                // item.
                suggestions@ for (item in list.take(6)) {
                    for (innerItem in item.items) {
                        val exists = suggestList.any {
                            it.suggestion == item.suggest.input && it.id == innerItem.category_id
                        }
                        // Categories with an empty name are skipped but do not stop the scan.
                        if (!exists && innerItem.categoryName.isNotEmpty()) {
                            suggestList.add(SuggestionTextItem(item.suggest.input, innerItem.categoryName, innerItem.category_id))
                        }
                        if (suggestList.size == 5) {
                            break@suggestions
                        }
                    }
                }
                suggestRowList.addAll(suggestList)
                suggestRowList.add(DividerItem())


                // Up to five products: those with realsale below -1 first,
                // topped up with the others when fewer than three were found
                var productCount = 0
                var i = 0
                // Only the first two suggestion results supply products, and i stops this pass at
                // five rows.
                discounted@ for (item in list.take(2)) {
                    for (suggestItem in item.items.filter { itemProd -> itemProd.realsale < -1 }) {
                        // The date falls back to the current time when updated_at is missing or
                        // not in yyyy-MM-dd form, because any parse failure is swallowed.
                        var timestamp = Calendar.getInstance().timeInMillis
                        try {
                            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                            val date = formatter.parse(suggestItem.updated_at)
                            timestamp = date.time
                        } catch (e: Throwable) {}

                        val currency = localDataSource.getCurrencyOrDefaultByCode(suggestItem.curr)

                        // Russian or Ukrainian locales show namerus; all others show nameeng.
                        val title = if(AppUtils.isRussianOrUkrainianLocale()) {
                            suggestItem.namerus
                        }
                        else {
                            suggestItem.nameeng
                        }
                        suggestRowList.add(ProductItem(Shop.AliExpress, suggestItem.id.toString(), title, suggestItem.imageurl, suggestItem.categoryName, suggestItem.category_id, PriceViewModel(timestamp, suggestItem.min, suggestItem.max, currency), suggestItem.realsale.toFloat(),
                            item.suggest.input
                        ))
                        // i is shared with the top-up pass below, so the two passes together never
                        // exceed five rows; productCount counts only this pass.
                        i++
                        productCount++
                        if (i == 5) {
                            break@discounted
                        }
                    }
                }

                // With fewer than three rows from the first pass, rows with realsale above -1 are
                // added until i reaches five. For example, two rows from the first pass leave room
                // for three more. Items whose realsale is exactly -1 match neither filter.
                if (productCount < 3) {
                    others@ for (item in list.take(2)) {
                        for (suggestItem in item.items.filter { it.realsale > -1 }) {
                            var timestamp = Calendar.getInstance().timeInMillis
                            try {
                                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                                val date = formatter.parse(suggestItem.updated_at)
                                timestamp = date.time
                            } catch (e: Throwable) {}

                            val currency = localDataSource.getCurrencyOrDefaultByCode(suggestItem.curr)

                            val title = if(AppUtils.isRussianOrUkrainianLocale()) {
                                suggestItem.namerus
                            }
                            else {
                                suggestItem.nameeng
                            }
                            suggestRowList.add(ProductItem(Shop.AliExpress, suggestItem.id.toString(), title, suggestItem.imageurl, suggestItem.categoryName, suggestItem.category_id, PriceViewModel(timestamp, suggestItem.min, suggestItem.max, currency), suggestItem.realsale.toFloat(),
                                item.suggest.input
                            ))
                            i++
                            if (i == 5) {
                                break@others
                            }
                        }
                    }
                }

                // Returns a read-only copy of the assembled rows.
                suggestRowList.toList()
            }
            .doOnSuccess { searchResult ->
                if (searchResult.isNotEmpty()) {
                    analytics.trackEvent(ScreenType.SEARCH, ActionType.SUGGEST_SUCCEEDED)
                }
            }
    }

    /**
     * Stores the query in local history, the same as addSearchHistory.
     */
    fun recordQuery(query: String) {
        localDataSource.saveSearch(query)
    }

    fun searchProducts(query: String, queryParameters: SearchQueryParameters): Single<CategorySearchQuery.Data> =
        searchDataSource.searchWithFilters(query, queryParameters)

    /**
     * Fetches the page after nextPageToken for the same query.
     */
    fun loadNextPage(query: String, nextPageToken: String): Single<CategorySearchQuery.Data> =
        searchDataSource.fetchResultsPage(query, nextPageToken)
}
