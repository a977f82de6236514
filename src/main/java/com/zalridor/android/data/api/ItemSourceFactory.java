/*
 * Supplies AliItemLoader instances for dependency injection, building each one from an
 * AppPreferences provider and an AnalyticsTracker provider.
 */
package com.zalridor.android.data.api;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;

public final class ItemSourceFactory implements Provider<AliItemLoader> {
    private final Provider<AppPreferences> repositoryProvider;
    private final Provider<AnalyticsTracker> settingsProvider;

    public ItemSourceFactory(Provider<AppPreferences> provider, Provider<AnalyticsTracker> provider2) {
        this.repositoryProvider = provider;
        this.settingsProvider = provider2;
    }

    public static ItemSourceFactory create(Provider<AppPreferences> provider, Provider<AnalyticsTracker> provider2) {
        return new ItemSourceFactory(provider, provider2);
    }

    /**
     * Builds a loader straight from already resolved values, without going through the providers.
     */
    public static AliItemLoader newInstance(AppPreferences appPreferences, AnalyticsTracker analyticsTracker) {
        return new AliItemLoader(appPreferences, analyticsTracker);
    }

    @Override
    public AliItemLoader get() {
        // Each call creates a new AliItemLoader, fetching both dependencies from their providers
        // at that moment.
        return newInstance(this.repositoryProvider.get(), this.settingsProvider.get());
    }
}
