/*
 * Presenter for the settings screen that answers currency, current-user and login-state queries by
 * delegating to SettingsInteractor and AuthManager. Logout is its only asynchronous step, and it
 * calls the view back when it is done.
 */
package com.zalridor.android.view.settings

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.AuthUser
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.rx.ErrorLoggingObserver
import com.zalridor.android.util.rx.RxPresenter
import io.reactivex.Completable

class SettingsViewModel(
        sharedPreferenceHelper: AppPreferences,
        val interactor: SettingsInteractor,
        val authManager: AuthManager,
        analytics: AnalyticsTracker,
        referralLinkManager: ReferralLinkManager
) : RxPresenter<SettingsView>() {

    fun getSelectedCurrency(): String {
        return interactor.getSelectedCurrency()
    }

    fun getCurrentUser(): AuthUser {
        return authManager.user
    }

    fun isLoggedIn(): Boolean {
        return authManager.isLoggedIn
    }

    fun logout() {
        // clearFcmToken runs before authManager.logout inside one Completable. Only on completion
        // does the attached view, if any, redraw through refreshUserInfo; errors go to the
        // ErrorLoggingObserver and the view is not refreshed.
        subscribeCompletable(Completable.create { completableEmitter ->
            interactor.clearFcmToken()
            authManager.logout()
            completableEmitter.onComplete()
        }, object : ErrorLoggingObserver() {
            override fun onComplete() {
                view?.refreshUserInfo()
            }
        })
    }
}
