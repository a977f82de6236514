/*
 * Supplies AnalyticsTracker objects by taking a Context and AppPreferences from the stored
 * providers and passing them to UtilityModule.createSettings, which builds a new tracker each
 * time. The static provideSettings serves callers that already hold both values and rejects a null
 * module result with NullPointerException. Nothing is resolved until get() runs.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Provider<AnalyticsTracker> {
    private final UtilityModule module;

    private final Provider<Context> contextProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    public SettingsFactory(UtilityModule module,
                              Provider<Context> contextProvider,
                              Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }

    public static SettingsFactory create(UtilityModule module,
                                             Provider<Context> contextProvider,
                                             Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        return new SettingsFactory(module, contextProvider, storageProvider);
    }

    public static AnalyticsTracker provideSettings(UtilityModule module,
                                                   Context context, com.zalridor.android.data.preferences.AppPreferences storage) {
        AnalyticsTracker settings = module.createSettings(context, storage);
        Preconditions.checkNotNullFromProvides(settings);
        return settings;
    }

    @Override
    public AnalyticsTracker get() {
        // The context provider runs first, then storage, following Java's argument order. A
        // storage provider backed by StorageFactory asks for a Context too.
        return provideSettings(module, contextProvider.get(), storageProvider.get());
    }
}
