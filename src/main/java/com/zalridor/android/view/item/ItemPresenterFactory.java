/*
 * Builds ItemPresenter objects from five dependency providers, calling get() on each provider
 * every time its own get() runs. The constructor and create only store the providers, so no
 * dependency is resolved until get(). newInstance is the common path that receives
 * already-resolved values. The field names do not match their types (the AuthManager provider is
 * named appConfigProvider), so argument order, not naming, decides which value reaches each
 * ItemPresenter parameter.
 */
package com.zalridor.android.view.item;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, which lets get() declare ItemPresenter as its return type.
 */
public final class ItemPresenterFactory implements Provider {

    private final Provider<ItemInteractor> itemViewModelProvider;

    private final Provider<AuthManager> appConfigProvider;

    private final Provider<AnalyticsTracker> imageLoaderProvider;

    private final Provider<ReferralLinkManager> settingsProvider;

    private final Provider<AppPreferences> priceHistoryRepositoryProvider;

    public ItemPresenterFactory(final Provider<ItemInteractor> itemViewModelProvider,
                                final Provider<AuthManager> appConfigProvider,
                                final Provider<AnalyticsTracker> imageLoaderProvider,
                                final Provider<ReferralLinkManager> settingsProvider,
                                final Provider<AppPreferences> priceHistoryRepositoryProvider) {
        this.itemViewModelProvider = itemViewModelProvider;
        this.appConfigProvider = appConfigProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.settingsProvider = settingsProvider;
        this.priceHistoryRepositoryProvider = priceHistoryRepositoryProvider;
    }

    /**
     * Same as the constructor, with no checks: a null provider is stored and fails only when get()
     * calls it.
     */
    public static ItemPresenterFactory create(final Provider<ItemInteractor> itemViewModelProvider,
                                              final Provider<AuthManager> appConfigProvider,
                                              final Provider<AnalyticsTracker> imageLoaderProvider,
                                              final Provider<ReferralLinkManager> settingsProvider,
                                              final Provider<AppPreferences> priceHistoryRepositoryProvider) {
        return new ItemPresenterFactory(itemViewModelProvider, appConfigProvider, imageLoaderProvider, settingsProvider, priceHistoryRepositoryProvider);
    }

    /**
     * Passes its arguments through in the same order, so callers that already hold the five
     * dependencies can skip the providers.
     */
    public static ItemPresenter newInstance(final ItemInteractor itemViewModel,
                                            final AuthManager appConfig,
                                            final AnalyticsTracker imageLoader,
                                            final ReferralLinkManager settings,
                                            final AppPreferences priceHistoryRepository) {
        return new ItemPresenter(itemViewModel, appConfig, imageLoader, settings, priceHistoryRepository);
    }

    @Override
    public ItemPresenter get() {
        // Providers are queried in constructor order: interactor, auth, analytics, referral,
        // preferences. If one throws, the call stops before any ItemPresenter is built.
        return newInstance(itemViewModelProvider.get(),
                appConfigProvider.get(),
                imageLoaderProvider.get(),
                settingsProvider.get(),
                priceHistoryRepositoryProvider.get());
    }
}
