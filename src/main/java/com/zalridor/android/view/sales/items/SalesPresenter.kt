/*
 * Loads sales for the current queryParameters through SalesInteractor and drives SalesItemsView
 * with the results. loadFirstPage replaces the items list and updates the filter's price bounds;
 * later pages come from onScrolled, which appends them through loadNextPage. Both paths share
 * items, lastPage and currentPage: items holds every row loaded so far, and currentPage remembers
 * the item count at which the last next-page request was made.
 */
package com.zalridor.android.view.sales.items

import com.zalridor.android.model.viewModel.SalesViewModel
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import com.zalridor.android.view.sales.QueryParameters
import com.zalridor.android.view.sales.SalesInteractor
import timber.log.Timber

class SalesPresenter(
    private val interactor: SalesInteractor,
    private val analytics: AnalyticsTracker
) : RxPresenter<SalesItemsView>(),
    Presenter<SalesItemsView> {
  /**
   * Holds items.size at the last next-page request, not a page index; loadFirstPage resets it to
   * 0.
   */
  private var currentPage = 0
  var queryParameters: QueryParameters? = null

  val items = mutableListOf<SalesItemViewModel>()
  /**
   * Starts true, so no further page is requested until a response reports lastPage as false; a
   * null lastPage keeps the prior value.
   */
  private var lastPage = true

  fun loadFirstPage() {
    view?.showLoading()
    currentPage = 0
    queryParameters?.let {
      subscribeSubscriber(interactor.getSales(it), object : LoggingSubscriber<SalesViewModel>() {
        override fun onNext(searchViewModel: SalesViewModel) {
          searchViewModel.lastPage?.let {
            lastPage = it
          }
          items.clear()
          items.addAll(searchViewModel.items)
          val globalMin = searchViewModel.globalMin
          val globalMax = searchViewModel.globalMax

          // The filter's bounds become the reported range, and the chosen start and end prices are
          // clamped into it: with a range of 100..500, a start of 50 and an end of 800 become 100
          // and 500.
          if (globalMin != null && globalMax != null) {
            val min = globalMin.toInt()
            val max = globalMax.toInt()
            queryParameters?.filter?.let { filterModel ->
              filterModel.minPrice = min
              filterModel.maxPrice = max
              if (filterModel.startPrice < min) {
                filterModel.startPrice = min
              }
              if (filterModel.endPrice > max) {
                filterModel.endPrice = max
              }
            }

            queryParameters?.category?.let {
              view?.showPriceRange(it.id, min, max)
            }
          }
          if (items.isEmpty()) {
            view?.showDialog(10000)
          } else {
            view?.showResults(items)
            analytics.logFirebaseEvent(AnalyticsEvent.salesResultShown)
          }
          view?.hideLoading()
        }

        override fun onError(throwable: Throwable) {
          Timber.e(throwable)
          view?.hideLoading()
          view?.showDialog(10001)
        }
      })
    }
  }

  private fun loadNextPage() {
    queryParameters?.let {
      subscribeSubscriber(interactor.getSalesByQuery(it), object : LoggingSubscriber<SalesViewModel>() {
        override fun onNext(salesViewModel: SalesViewModel) {
          salesViewModel.lastPage?.let {
            lastPage = it
          }
          items.addAll(salesViewModel.items)
          view?.showItems(salesViewModel.items)
        }

        override fun onError(throwable: Throwable) {
          Timber.e(throwable)
          view?.showItems(emptyList())
          view?.showDialog(10001)
        }
      })
    }

  }

  /**
   * Fires when position is within the last two rows; with 20 items, position 18 or 19 qualifies.
   * currentPage then becomes 20, so later binds skip the request until the next page makes items
   * grow.
   */
  fun onScrolled(position: Int) {
    if (!lastPage &&
        items.size > 0 &&
        position > items.size - 3 &&
        currentPage != items.size
    ) {
      view?.showLoadMore()
      currentPage = items.size
      loadNextPage()
    }
  }
}
