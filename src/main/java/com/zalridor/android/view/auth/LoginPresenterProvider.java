/*
 * javax.inject Provider that builds an EmailConfirmPresenter from three other providers. get asks
 * each provider for a value and passes the values to newInstance in interactor, analytics tracker,
 * auth manager order. newInstance constructs the presenter, while create only wraps the three
 * providers. Each get call constructs a new presenter.
 */
package com.zalridor.android.view.auth;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class LoginPresenterProvider implements Provider<EmailConfirmPresenter> {
    private final Provider<AuthInteractor> presenterProvider;
    private final Provider<AnalyticsTracker> settingsProvider;
    private final Provider<AuthManager> repositoryProvider;

    public LoginPresenterProvider(Provider<AuthInteractor> presenterProvider, Provider<AnalyticsTracker> settingsProvider, Provider<AuthManager> repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public EmailConfirmPresenter get() {
        // The providers are queried on every call, so each presenter gets whatever they hand out
        // at that moment.
        return newInstance(presenterProvider.get(), settingsProvider.get(), repositoryProvider.get());
    }

    public static LoginPresenterProvider create(Provider<AuthInteractor> presenterProvider,
                                                Provider<AnalyticsTracker> settingsProvider, Provider<AuthManager> repositoryProvider) {
        return new LoginPresenterProvider(presenterProvider, settingsProvider, repositoryProvider);
    }

    /**
     * Builds from ready values and skips the providers entirely.
     */
    public static EmailConfirmPresenter newInstance(AuthInteractor interactor, AnalyticsTracker settingsStore, AuthManager authManager) {
        return new EmailConfirmPresenter(interactor, settingsStore, authManager);
    }
}
