/*
 * Declares the calls an item screen accepts: showing an item and its similar items, and switching
 * between content, empty, offline, progress and refreshing states. getPresenter exposes the
 * ItemTab bound to the view, which may be null.
 */
package com.zalridor.android.view.item

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.view.base.PresenterView

interface ItemView : PresenterView
{
    fun getPresenter(): ItemTab?

    fun showItem(item: ItemViewModel?)

    fun setRefreshing(refreshing: Boolean)

    fun showContent()

    fun showEmpty()

    fun showOffline()

    fun showDetails()

    fun hideDetails()

    fun showProgress()

    fun hideProgress()

    fun showSimilarItems(items: List<SimilarItemViewModel>?)

    fun onRetry()
}
