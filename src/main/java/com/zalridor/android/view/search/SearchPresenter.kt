/*
 * Drives a search screen: it sends queries through the interactor, keeps results, categories,
 * suggestions and the filter in its own fields, and tells the attached view what to show. search
 * and searchByCategory copy the current filter into the shared queryParams before subscribing, so
 * a category or filter chosen earlier carries into later searches. Scrolling calls
 * loadMoreIfNeeded, which pages with the last searched query. applyFilter and clearFilter end in
 * refresh, which reruns that query. Item and suggestion taps build an ItemActivity intent from the
 * view's context.
 */
package com.zalridor.android.view.search

import android.app.Activity
import android.content.Intent
import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.search.adapter.SortType
import com.zalridor.android.view.search.items.ItemType
import com.zalridor.android.view.search.item.ProductItem
import com.zalridor.android.view.search.item.SearchRowItem
import timber.log.Timber

class SearchPresenter(private val interactor: SearchViewModel,
                      private val analytics: AnalyticsTracker) : RxPresenter<SearchView>(), Presenter<SearchView> {

    /**
     * Result count at the last page request. loadMoreIfNeeded skips paging while results.size
     * still equals it.
     */
    private var loadedCount: Int = 0
    var query: String = ""
    /**
     * Only the two search methods set this, unlike query, so refresh and loadMore keep the last
     * query that was actually sent.
     */
    private var searchedQuery: String = ""
    val categories: MutableList<CategoryViewModel> = mutableListOf()

    /**
     * One instance is shared by every search, so category and filter persist across calls until
     * they are overwritten.
     */
    val queryParams = SearchQueryParameters(null, SortType.Default)
    
    var results: MutableList<SearchItemViewModel> = mutableListOf()
    var suggestions: MutableList<SearchRowItem> = mutableListOf()
        private set
    /**
     * Null means no filter. openFilter creates one spanning the full ranges, and applyFilter turns
     * a default filter back into null.
     */
    var filter: Filter? = null

    fun search(query: String) {
        // An empty query sends no request and leaves earlier results untouched, so refresh does
        // nothing before the first search.
        if (query.isEmpty()) {
            return
        }
        this.query = query
        searchedQuery = query
        // The filter is copied in just before the request, so a null set by clearFilter is what
        // the next refresh sends.
        queryParams.filter = filter
        subscribeSubscriber(interactor.search(query, queryParams), object : LoggingSubscriber<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>>() {
            override fun onError(throwable: Throwable) {
                results.clear()
                view?.showMoreResults()
                view?.showError()
            }

            override fun onNext(result: Pair<List<SearchItemViewModel>, List<CategoryViewModel>>) {
                // Drops categories with an empty name or with the id of the selected category, and
                // builds fresh copies holding only id and name.
                val newCategories = result.second
                    .mapNotNull {
                        val copy = CategoryViewModel(id = it.id, name = it.name)
                        if (it.name.isNotEmpty() && queryParams.category?.id != it.id) copy else null
                    }
                    .distinctBy { it.id }

                // The category row is rebuilt only when at least two new categories remain;
                // otherwise the previous row stays. Any selected category is put first.
                if (newCategories.size > 1) {
                    categories.clear()
                    queryParams.category?.let { categories.add(it) }
                    categories.addAll(newCategories)
                }
                // Replaces the list instead of appending, as loadMore does.
                results = result.first.toMutableList()
                view?.showMoreResults()
                if (results.isEmpty()) {
                    view?.showEmptyState()
                }
            }
        })
        view?.showPlaceholder()
    }

    fun searchByCategory(query: String, category: CategoryViewModel) {
        if (query.isEmpty()) {
            return
        }
        this.query = query
        searchedQuery = query
        // The tapped category is marked and stored in queryParams, so later searches and refreshes
        // keep it.
        category.selected = true
        queryParams.category = category
        queryParams.filter = filter
        subscribeSubscriber(interactor.search(query, queryParams), object : LoggingSubscriber<Pair<List<SearchItemViewModel>, List<CategoryViewModel>>>() {
            override fun onError(throwable: Throwable) {
                results.clear()
                view?.showMoreResults()
                view?.showError()
                
            }
            
            override fun onNext(result: Pair<List<SearchItemViewModel>, List<CategoryViewModel>>) {
                val newCategories = result.second
                    .mapNotNull {
                        val copy = CategoryViewModel(id = it.id, name = it.name)
                        // Same filtering as in search, but against the tapped category.
                        if (it.name.isNotEmpty() && it.id != category.id) copy else null
                    }
                    .distinctBy { it.id }
                when {
                    // With two or more new categories the row is rebuilt with the tapped category
                    // first. For example, tapped A plus new B and C gives A, B, C.
                    newCategories.size > 1 -> {
                        categories.clear()
                        categories.add(category)
                        categories.addAll(newCategories)
                    }
                    else -> {
                        // With fewer, the old row is kept and flags are cleared. The tapped
                        // category stays first, or any entry with its id is replaced by it at the
                        // front.
                        categories.forEach { it.selected = false }
                        category.selected = true
                        if (categories.firstOrNull()?.id == category.id) {
                            categories.first().selected = true
                        } else {
                            categories.forEach { it.selected = false }
                            category.selected = true
                            categories.removeAll { it.id == category.id }
                            categories.add(0, category)
                        }
                    }
                }
                results = result.first.toMutableList()
                view?.showMoreResults()
                if (results.isEmpty()) {
                    view?.showEmptyState()
                }
            }
        })
        view?.showPlaceholder()
    }

    fun loadMore() {
        // The next page is requested with the last searched query and sort only, and its items are appended.
        subscribeSubscriber(interactor.searchSorted(searchedQuery, queryParams.sort), object : LoggingSubscriber<List<SearchItemViewModel>>() {
            override fun onError(throwable: Throwable) {
                Timber.d(throwable)
                view?.showMoreResults()
                view?.showError()
            }

            override fun onNext(searchItemViewModels: List<SearchItemViewModel>) {
                results.addAll(searchItemViewModels)
                view?.showMoreResults()
            }
        })
        // hideLoading is called right after subscribing, not from the callbacks.
        view?.hideLoading()
    }

    fun applyFilter(filter: Filter) {
        // Returns at once while no filter exists, so a filter takes effect only after openFilter
        // or an earlier applyFilter has stored one.
        this.filter ?: return
        // A filter equal to the defaults is stored as null, so hasFilter then reports false.
        val appliedFilter = if (filter.isDefault()) null else filter
        this.filter = appliedFilter
        analytics.trackEvent(ScreenType.SEARCH, ActionType.FILTER_APPLIED)
        // Reported when either end moved off the full range. For example, price 500..100000
        // sends a price event.
        if (filter.startReliability != 0 || filter.endReliability != 100) {
            analytics.reportYandexEvent(YandexEvent.searchFilterSellerRating)
        }
        // The price check uses the same 0..100000 bounds that openFilter starts from.
        if (filter.startPrice != 0 || filter.endPrice != 100000) {
            analytics.reportYandexEvent(YandexEvent.searchFilterPrice)
        }
        view.setRefreshing(hasFilter())
        refresh()
    }

    private fun hasFilter() = filter != null

    fun clearHistory() {
        interactor.clearHistory()
        // Only history rows and their header are removed locally; other suggestion rows stay.
        suggestions.removeAll { it.viewModelType == ItemType.HistoryItem || it.viewModelType == ItemType.HistoryHeader }
    }

    fun saveQuery(text: String) {
        interactor.saveQuery(text)
    }

    fun loadSuggestions(query: String) {
        if (query.isNotEmpty()) {
            analytics.trackEvent(ScreenType.SEARCH, ActionType.REQUEST_ENTERED)
        }
        // The typed text is kept in query; later loadMore and refresh calls use the last searched query.
        this.query = query
        subscribeSubscriber(interactor.getSuggestions(query), object : LoggingSubscriber<List<SearchRowItem>>() {
            override fun onError(throwable: Throwable) {
                Timber.d(throwable)
            }

            override fun onNext(suggestionsResponse: List<SearchRowItem>) {
                // The view gets the new rows before the suggestions field is replaced.
                view?.showResults(suggestionsResponse)
                suggestions = suggestionsResponse.toMutableList()
            }
        })
    }

    fun openFilter() {
        // With no filter yet, one is built from fixed bounds so the view always has one to show.
        // This also lets applyFilter proceed.
        filter ?: run { filter = Filter.searchFilter(0, 100000, 0, 100000) }
        filter?.let { view?.showFilter(it) }
        analytics.logFirebaseEvent(AnalyticsEvent.searchFilterOpened)
        analytics.reportYandexEvent(YandexEvent.searchFilterOpened)
    }

    // Requests the next page when the list nears its end, once per list size
    fun loadMoreIfNeeded(position: Int) {
        // Triggers once the position is within the last two items. With 20 results, position 18 or
        // 19 fires it. loadedCount then blocks repeats until the list grows.
        if (results.size > 0 && position > results.size - 3 && loadedCount != results.size) {
            loadedCount = results.size
            loadMore()
        }
    }

    fun openSuggestion(suggestion: ProductItem) {
        analytics.reportYandexEvent(YandexEvent.itemOpenedFromSuggestions)
        analytics.logFirebaseEvent(AnalyticsEvent.itemOpenedFromSuggestions)
        // Also runs a search for the suggestion text before opening the item.
        search(suggestion.suggestion)
        val intent = Intent(view?.getContext(), ItemActivity::class.java)
        // Shop and id are set on the shared enum constant and go into the intent with its ordinal.
        ItemSource.LOCAL.apply { shop = suggestion.shop; id = suggestion.id }.putInto(intent)
        intent.putExtra(ItemOpenType::class.java.name, ItemOpenType.SEARCH.ordinal)
        (view?.getContext() as? Activity)?.startActivity(intent)
    }

    fun openItem(itemId: String, shop: Shop) {
        val intent = Intent(view?.getContext(), ItemActivity::class.java)
        // Same intent as in openSuggestion, without the search and analytics.
        ItemSource.LOCAL.apply { this.shop = shop; this.id = itemId }.putInto(intent)
        intent.putExtra(ItemOpenType::class.java.name, ItemOpenType.SEARCH.ordinal)
        (view?.getContext() as? Activity)?.startActivity(intent)
    }

    fun clearFilter() {
        // Cleared before refresh, so the rerun search copies no filter into queryParams.
        filter = null
        analytics.reportYandexEvent(YandexEvent.searchFilterCleared)
        refresh()
        view.setRefreshing(hasFilter())
    }

    fun refresh() {
        // Uses searchedQuery rather than the possibly newer typed query.
        search(searchedQuery)
    }
}
