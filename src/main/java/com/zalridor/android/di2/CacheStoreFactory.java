/*
 * Supplies InstallTracker objects by taking a Context and an AnalyticsTracker from the two stored
 * providers and passing them to DataModule2.createCacheStore. The static provideCacheStore lets a
 * caller that already holds both values skip the providers. If the module returns null, it throws
 * NullPointerException. Nothing is cached, so each get() returns whatever createCacheStore builds
 * for that call, which in DataModule2 is a new tracker.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.aliexpress.InstallTracker;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class CacheStoreFactory implements Provider<InstallTracker> {
    private final DataModule2 module;

    private final Provider<Context> contextProvider;

    private final Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider;

    public CacheStoreFactory(DataModule2 module,
                                Provider<Context> contextProvider,
                                Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static CacheStoreFactory create(DataModule2 module,
                                               Provider<Context> contextProvider,
                                               Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider) {
        return new CacheStoreFactory(module, contextProvider, settingsProvider);
    }

    public static InstallTracker provideCacheStore(DataModule2 module,
                                                   Context context, com.zalridor.android.util.analytics.AnalyticsTracker settings) {
        InstallTracker tracker = module.createCacheStore(context, settings);
        Preconditions.checkNotNullFromProvides(tracker);
        return tracker;
    }

    @Override
    public InstallTracker get() {
        // The context provider is queried before the settings provider because Java evaluates
        // arguments left to right. If the first one throws, the second is never asked.
        return provideCacheStore(module, contextProvider.get(), settingsProvider.get());
    }
}
