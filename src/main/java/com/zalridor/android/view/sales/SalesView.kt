/*
 * Screen contract through which a presenter delivers the sales category list and per-category
 * query parameters.
 */
package com.zalridor.android.view.sales

import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.base.PresenterView

interface SalesView : PresenterView {

    fun showCategories(categories: List<CategoryViewModel>)
    fun showQueryParameters(queryParameters: List<QueryParameters>)

}
