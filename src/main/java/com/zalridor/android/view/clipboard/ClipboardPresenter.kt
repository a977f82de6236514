/*
 * Links ClipboardPopup to ClipboardInteractor. loadItem subscribes to the item fetch through
 * RxPresenter and forwards the item or the error to the attached view; openItemPage only asks the
 * view to open the item.
 */
package com.zalridor.android.view.clipboard

import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter

class ClipboardPresenter(private val clipboardInteractor: ClipboardInteractor) : RxPresenter<ClipboardView>() {

    fun loadItem(itemId: String) {
        subscribeSubscriber(clipboardInteractor.fetchItem(itemId), object : LoggingSubscriber<ItemViewModel>() {
            public override fun onError(t: Throwable) {
                view.showError()
            }

            public override fun onNext(itemViewModel: ItemViewModel) {
                view.showItem(itemViewModel)
            }

        })
    }

    fun openItemPage() {
        view.openItem()
    }

}
