package com.zalridor.android.util

import com.zalridor.android.model.viewModel.item.SimilarItemViewModel

/**
 * @param searchResponse search result list
 */
class SearchResultsException(val searchResponse: List<SimilarItemViewModel>) : Throwable()
