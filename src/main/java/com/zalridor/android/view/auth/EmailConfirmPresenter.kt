/*
 * Confirms an email address from a secret and, on success, logs the user in with the email,
 * username and token from the response. The request comes from AuthInteractor and is subscribed
 * through the RxPresenter base. The result handler then records analytics, logs in, runs the
 * settings and favorites sync, and asks the attached AuthView to show the welcome screen.
 */
package com.zalridor.android.view.auth

import com.zalridor.android.auth.AuthManager
import com.zalridor.android.auth.provider.ProviderType
import com.zalridor.android.data.source.remote.model.auth.EmailConfirmResponse
import com.zalridor.android.model.AuthUserBuilder
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.rx.LoggingSubscriber
import com.zalridor.android.util.rx.RxPresenter
import com.zalridor.android.view.base.Presenter

class EmailConfirmPresenter(
    private val interactor: AuthInteractor,
    private val analytics: AnalyticsTracker,
    private val authManager: AuthManager) : RxPresenter<AuthView>(), Presenter<AuthView> {

  fun confirmEmail(secret: String) {
    subscribeSubscriber(
        interactor.confirmUser(secret),
        object : LoggingSubscriber<EmailConfirmResponse>() {

          // On failure only the progress indicator is hidden. No error message is sent to the view
          // here, and the view may be null if it is detached.
          override fun onError(throwable: Throwable) {
            view?.hideProgress()
          }

          override fun onNext(result: EmailConfirmResponse) {
            analytics.trackEvent(ScreenType.AUTH, ActionType.CONFIRMED)
            // The user is built as an email-provider user named by the response's username. Login
            // happens before the two sync calls, the same order SignInFragment uses.
            authManager.login(AuthUserBuilder(ProviderType.EMAIL, result.email)
                .setName(result.username).build(), result.token)
            interactor.clearFcmToken()
            interactor.syncFavorites()
            view?.showWelcome()
          }
        })
  }
}
