/*
 * Holds the category, sort and filter that SearchPresenter sends with each search request.
 */
package com.zalridor.android.view.search

import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.search.adapter.SortType

data class SearchQueryParameters(
    var category: CategoryViewModel?,
    var sort: SortType,
    var filter: Filter? = null
)
