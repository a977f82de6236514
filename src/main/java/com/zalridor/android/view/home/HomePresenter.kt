/*
 * Decides which child the home view shows and runs searches and item opening for it, working
 * through SearchResultsView. onViewReady asks the view to rebuild at once and, under a remote
 * flag, watches whether there are enough recommendations. It stores that in isRefreshing and
 * rebuilds only when the value changes. search pushes results, or an empty list, to the view.
 * openItem starts the item screen with request code 101, which HomeFragment.onActivityResult
 * handles.
 */
package com.zalridor.android.view.home

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.util.rx.LoggingObserver
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import com.zalridor.android.view.injection.factory.SimilarItemsLoader
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.search.SearchQueryParameters
import com.zalridor.android.view.search.adapter.SortType
import timber.log.Timber

class HomePresenter(private val interactor: SearchInteractor,
                    private val authManager: AuthManager,
                    private val recommendationsInteractor: SimilarItemsLoader,
                    analytics: AnalyticsTracker) : RxPresenter<SearchResultsView>(), Presenter<SearchResultsView> {

    /**
     * The last non-empty query passed to search; HomeFragment reads it when handing the search
     * over to the navigation activity.
     */
    var query = ""
    /**
     * Starts false and holds the latest value from observeEnoughRecommendations; HomeFragment
     * reads it to choose the tabs fragment.
     */
    var isRefreshing = false

    fun getItemCountSafe(): Int {
        return interactor.getItemCount()
    }

    fun getSearchCount(): Int {
        return interactor.getSearchCount()
    }

    fun hasItemsAndLoggedIn(): Boolean {
        // Both must hold: the interactor's isFavoritesEnabled and a logged-in user.
        return interactor.isFavoritesEnabled() && isLoggedIn()
    }

    fun isHistoryEnabled(): Boolean {
        return interactor.isHistoryEnabled()
    }

    fun isLoggedIn(): Boolean {
        return authManager.isLoggedIn
    }

    fun refreshFavoriteState() {
        subscribeObservable(recommendationsInteractor.observeEnoughRecommendations(), object : LoggingObserver<Boolean>() {
            override fun onNext(isEnabled: Boolean) {
                // Only a change of the flag triggers a rebuild, so the recommendations tab comes
                // and goes with the number of recommendations.
                if (isEnabled != isRefreshing) {
                    isRefreshing = isEnabled
                    // Example: a first emission of false matches the initial value and rebuilds
                    // nothing. A later true sets the flag and rebuilds once, and a repeated true
                    // does nothing more.
                    view!!.refreshItems()
                }
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
            }

            override fun onStart() {}
        })
    }

    fun loadRecommendations() {
        subscribeSubscriber(recommendationsInteractor.hasUnseenItems(),
                object : LoggingSubscriber<Boolean>() {
                    override fun onNext(hasUnseenItems: Boolean) {
                        // Loading starts only when hasUnseenItems emits true; false is ignored.
                        if (hasUnseenItems) {
                            recommendationsInteractor.loadRecommendations()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    fun search(query: String) {
        // An empty query returns before query, the subscription or the loading state are touched.
        if (query.isEmpty()) {
            return
        }
        this.query = query
        subscribeSubscriber(interactor.searchItems(query, SearchQueryParameters(null, SortType.Default)), object : LoggingSubscriber<List<SearchItemViewModel>>() {
            override fun onNext(result: List<SearchItemViewModel>) {
                if (result.isEmpty()) {
                    // An empty result and an error both reach the view as a new empty list.
                    view?.showSearchItems(java.util.ArrayList())
                } else {
                    view?.showSearchItems(result)
                }
            }

            override fun onError(throwable: Throwable) {
                view?.showSearchItems(java.util.ArrayList())
            }
        })
        // The loading state is turned on right after subscribing, not when results arrive.
        view?.setRefreshing(true)
    }

    fun onViewReady() {
        // Needs an attached view. The child is built before the recommendation state is known, and
        // any later change of that state triggers another rebuild.
        view!!.refreshItems()
        if (RemoteConfigManager.abRecommendations) {
            refreshFavoriteState()
        }
    }

    fun openItem(itemId: String, shop: Shop, source: ItemOpenType) {
        // If the view is not a Fragment, the intent gets no context and no activity is started.
        val fragment = view as? Fragment
        val intent = Intent(fragment?.context, ItemActivity::class.java)
        // LOCAL is a single shared enum constant, so setting shop and id changes it for every user.
        // putInto copies them into the intent with its ordinal.
        val itemSource = ItemSource.LOCAL
        itemSource.shop = shop
        itemSource.id = itemId
        Timber.i("open hist itemId $itemId")
        itemSource.putInto(intent)
        // The open type travels as its ordinal, under the ItemOpenType class name.
        intent.putExtra(ItemOpenType::class.java.name, source.ordinal)
        // Request code 101 is matched in HomeFragment.onActivityResult.
        fragment?.startActivityForResult(intent, 101)
    }
}
