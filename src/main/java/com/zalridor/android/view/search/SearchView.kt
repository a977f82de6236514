/*
 * Screen contract a search presenter calls to show results, filters, empty, placeholder, error and
 * loading or refresh states, and more results.
 */
package com.zalridor.android.view.search

import android.content.Context
import com.zalridor.android.model.Filter
import com.zalridor.android.view.base.PresenterView
import com.zalridor.android.view.search.item.SearchRowItem

interface SearchView : PresenterView {

    fun showResults(items: List<SearchRowItem>)

    fun showFilter(filter: Filter)

    fun showEmptyState()

    fun hideLoading()

    fun setRefreshing(refreshing: Boolean)

    fun getContext(): Context?

    fun showPlaceholder()

    fun showMoreResults()

    fun showError()
}
