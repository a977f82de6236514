package com.zalridor.android.view.homepage

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.FavoritesUpdaterEvent
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.rx.LoggingObserver
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter
import java.util.Calendar

class HomePresenter(
        private val sharedPreferenceHelper: AppPreferences,
        private val interactor: HomeInteractor,
        private val authManager: AuthManager)
    : RxPresenter(), Presenter<HomeView> {

    fun isLoggedIn(): Boolean {
        return interactor.isLoggedIn()

    }

    /**
     * The subscription is made before a sync may start, so events from that sync are observed.
     */
    fun loadData() {
        subscribeObservable(interactor.observeEvent(FavoritesUpdaterEvent::class.java), object : LoggingObserver<FavoritesUpdaterEvent>() {
            override fun onNext(value: FavoritesUpdaterEvent) {
                // The view may be detached, so events are then ignored. When an update finishes,
                // the content is swapped first and the updating state is hidden after.
                if (value.updating) {
                    view?.onUserLoggedIn()
                } else {
                    view?.refreshContent()
                    view?.onUserLoggedOut()
                }
            }
        })

        // Sync favorites when the last update is older than 30 minutes
        if (Calendar.getInstance().time.time - sharedPreferenceHelper.getFavoritesUpdateTime() > 30 * 60 * 1000 && AppUtils.isNetworkConnected() && authManager.isLoggedIn()) {
            interactor.syncFavorites()
        }
    }

}
