/*
 * Drives the item screen. loadItem picks a load path from source and subscribes a new item
 * observer to the interactor's stream, and that observer updates currentItem and the view. On a
 * product-load error for an item that already has a name, a Timer task checks the network every 3
 * seconds and reloads on the main thread once a connection is back. Favorite toggling, history,
 * sharing and referral opening all act on currentItem and do nothing while it is null.
 */
package com.zalridor.android.view.item

import android.os.Handler
import android.os.Looper
import com.zalridor.android.App
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.ProductLoadException
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.SearchResultsException
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.rx.ErrorLoggingObserver
import com.zalridor.android.util.rx.LoggingObserver
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class ItemPresenter(
    private val itemsInteractor: ItemInteractor,
    private val authManager: AuthManager,
    private val analytics: AnalyticsTracker,
    private val referralLinkManager: ReferralLinkManager,
    sharedPreferenceHelper: AppPreferences
) : RxPresenter<ItemView>(), Presenter<ItemView> {

    /**
     * Replaced on each onNext and after a successful favorite add; onComplete and onError change
     * its loaded flags in place.
     */
    var currentItem: ItemViewModel? = null
    var source: ItemSource = ItemSource.LOCAL
    var openType: ItemOpenType = ItemOpenType.UNKNOWN
    /**
     * Created again by every load, so each subscription gets its own observer; dispose reaches
     * only the latest one.
     */
    private var itemObserver: LoggingObserver<ItemViewModel>? = null

    /**
     * Never reset, so a reload after a refresh does not send the item-opened event a second time.
     */
    private var analyticsSent = false
    /**
     * Replaced by scheduleRefresh, because a cancelled Timer cannot take new tasks.
     */
    private var timer = Timer()
    private var refreshTask: TimerTask? = null

    private fun createItemObserver() {
        itemObserver = object : LoggingObserver<ItemViewModel>() {
            override fun onComplete() {
                CrashReporter.log("itemObserver onComplete")
                // Each callback returns early once the view is detached.
                if (view == null) return
                // Both flags are set true before showItem, so the view gets the item as fully
                // loaded even if the last emission had them false.
                currentItem?.isMainInfoLoaded = true
                currentItem?.isExtraInfoLoaded = true
                view?.showItem(currentItem)
                view?.showOffline()
                view?.onRetry()
                view?.showEmpty()
            }

            public override fun onNext(itemViewModel: ItemViewModel) {
                if (view == null) return
                this@ItemPresenter.currentItem = itemViewModel
                view?.showItem(currentItem)

                // Emissions whose main info is not loaded only refresh the shown item.
                if (itemViewModel.isMainInfoLoaded) {
                    view?.showOffline()
                }

                // The flag is set only after the first emission whose item has an id, so the event
                // goes out once per presenter.
                if (!analyticsSent && currentItem?.id != null) {
                    val deviceId = DeviceIdHelper.getDeviceId(App.getInstance().getApplicationContext())
                    analytics.reportYandexNestedEventAlt(AnalyticsEvent.ids, AnalyticsEvent.itemOpened, deviceId!!, currentItem?.id!!)

                    analyticsSent = true
                }
            }

            override fun onError(throwable: Throwable) {
                CrashReporter.log("itemObserver onError")
                CrashReporter.log(throwable.message)
                if (view == null) return
                // The search response carried by this exception is shown as similar items, in
                // place of any error state.
                if (throwable is SearchResultsException) {
                    view?.showSimilarItems(throwable.searchResponse)
                    return
                }
                // Catches a product-load failure whether it is thrown directly or is the cause.
                // With no item name yet, details are hidden and nothing retries. With a name,
                // details stay visible and polling starts.
                if (throwable is ProductLoadException || throwable.cause is ProductLoadException) {

                    if (currentItem?.name == null) {
                        view?.hideDetails()
                    } else {
                        view?.showDetails()
                        view?.showOffline()
                        scheduleRefresh()
                        // scheduleRefresh must run first because it builds the new timer and task;
                        // a delay of 0 and a period of 3000 run the check at once and then every 3
                        // seconds, until the task cancels the timer.
                        timer.schedule(refreshTask, 0, 3000)
                    }

                } else {
                    // Other errors show the empty state; an item that was already named is also
                    // marked fully loaded, and the offline and retry states are shown.
                    if (currentItem?.name == null) {
                        view?.showEmpty()
                    } else {
                        currentItem?.isMainInfoLoaded = true
                        currentItem?.isExtraInfoLoaded = true
                        view?.showEmpty()
                        view?.showOffline()
                        view?.onRetry()
                    }
                }

            }
        }
    }

    // polls until the network is back, then reloads the item on the main thread
    private fun scheduleRefresh() {
        timer = Timer()
        refreshTask = object : TimerTask() {
            override fun run() {
                if (AppUtils.isNetworkConnected()) {
                    // Cancelling from inside run stops any further checks. The reload is posted to
                    // the main looper because the task runs on the Timer's own thread and loadItem
                    // touches the view.
                    timer.cancel()
                    timer.purge()
                    Handler(Looper.getMainLooper()).post {
                        view?.showContent()
                        loadItem()
                    }
                }
            }
        }
    }

    /**
     * The url is saved through the data manager even when it is null; in that case a crash-log
     * line is written first.
     */
    private fun loadFromUrl() {
        if (source.url == null) CrashReporter.log("OpenType is URL but url is NULL")
        Timber.d("loadItemFromShop %s", source.url)
        App.getInstance().dataManager.saveItemUrl(source.url)

        createItemObserver()

        // source.shop picks the AliExpress or Gearbest branch in ItemInteractor.loadItem.
        subscribeObservable(itemsInteractor.loadItem(source.url, source.shop, source.id), itemObserver)
    }


    private fun loadLocalItem() {
        Timber.d("loadLocalItem: %s", source.id)
        createItemObserver()
        // For LOCAL and SIMILAR, the item is looked up by source.id.
        subscribeObservable(
            itemsInteractor.loadItemInfo(source.id, source.shop),
            itemObserver
        )
    }

    fun openReferralLink() {
        if (currentItem == null) return

        // Only an ItemActivity view opens the link here; false is passed where shareItem passes
        // true.
        if (view is ItemActivity) {
            referralLinkManager.openItem(
                itemsInteractor.getItem(currentItem),
                openType,
                source,
                false,
                view.getPresenter()
            )
        }
    }

    fun canBeFavorited(): Boolean {
        // True only for items opened from SHOP that were not opened as a similar item. It turns
        // false once shareItem has cleared the shared isEnabled flag on SHOP.
        return source != ItemSource.SIMILAR && openType == ItemOpenType.SHOP && openType.isEnabled
    }

    fun removeFromHistory() {
        currentItem?.also {
            itemsInteractor.removeFromHistory(it.id, it.shop)
        }
    }

    fun saveSimilarItem(similarItem: SimilarItemViewModel) {
        itemsInteractor.saveSimilarItem(similarItem)
    }

    /**
     * Cancels the current Timer, including any polling task, and disposes the latest item
     * observer.
     */
    fun dispose() {
        timer.cancel()
        timer.purge()
        itemObserver?.dispose()
    }

    fun addToHistory() {
        currentItem?.apply {
            itemsInteractor.addToHistory(id, shop)
        }
    }

    /**
     * Removing a favorite goes through the interactor whether or not the user is logged in; adding
     * needs a login, and without one only the progress state is shown.
     */
    fun toggleFavorite() {
        this.currentItem?.also { item ->

            if (item.isFav) {
                subscribeCompletable(
                    itemsInteractor.removeFromFavorites(item),
                    UnfavoriteAction(item, this)
                )

            } else {
                if (!authManager.isLoggedIn) {
                    view?.setRefreshing(true)
                    view?.showProgress()
                } else {
                    subscribeSubscriber(itemsInteractor.addToFavorites(item),
                        object : LoggingSubscriber<ItemViewModel>() {
                            override fun onNext(updatedItem: ItemViewModel) {
                                // The interactor returns the stored item when one exists, so
                                // currentItem may become a different instance.
                                currentItem = updatedItem
                                view?.hideProgress()
                            }
                        }
                    )
                }
            }
        }
    }

    fun loadItem() {
        // The when covers all three ItemSource values, so every source leads to a load.
        when (source) {
            ItemSource.URL -> {
                loadFromUrl()
            }
            ItemSource.LOCAL, ItemSource.SIMILAR -> {
                loadLocalItem()
            }
        }
    }

    fun shareItem() {
        if (currentItem == null) return

        referralLinkManager.openItem(
            itemsInteractor.getItem(currentItem),
            openType,
            source,
            true,
            view.getPresenter()
        )
        // Clears the flag on the shared enum constant, so canBeFavorited stays false for this
        // openType from here on, for every presenter.
        openType.isEnabled = false

        if (currentItem?.id != null) {

            val deviceId = DeviceIdHelper.getDeviceId(App.getInstance().getApplicationContext())

            analytics.reportYandexNestedEventAlt(AnalyticsEvent.ids, AnalyticsEvent.itemOpenedInAli, deviceId!!, currentItem?.id!!)
        }
    }

    /**
     * The model is marked not favorite and progress is hidden in onStart rather than onComplete,
     * and nothing here sets isFav back if the removal fails.
     */
    class UnfavoriteAction(private val model: ItemViewModel, private val presenter: ItemPresenter) : ErrorLoggingObserver() {
        override fun onStart() {
            model.isFav = false
            presenter.view?.hideProgress()
        }

        override fun onComplete() {
        }
    }

}
