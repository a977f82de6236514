/*
 * Loads popular items from SalesInteractor through RxPresenter's subscription and forwards each
 * emitted list to the attached view. LoggingSubscriber's own onNext and onError run before the
 * view is called.
 */
package com.zalridor.android.view.home.introduction

import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import com.zalridor.android.view.sales.SalesInteractor

class SalesPresenter(private val interactor: SalesInteractor) : RxPresenter<SalesItemsView>(), Presenter<SalesItemsView> {
    fun loadSalesItems() {
        val subscriber = object : LoggingSubscriber<List<SalesItemViewModel>>() {
            override fun onNext(salesItems: List<SalesItemViewModel>) {
                super.onNext(salesItems)
                view.showSalesItems(salesItems)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // A failed load is shown as an empty list, which makes the fragment hide the
                // widget.
                view.showSalesItems(ArrayList())
            }
        }
        subscribeSubscriber(interactor.loadPopularItems(), subscriber)
    }

    fun release() {
    }
}
