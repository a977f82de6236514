/*
 * Supplies ReferralLinkManager objects by taking a Context, AppPreferences and an AnalyticsTracker
 * from the stored providers and passing them to UtilModule.provideNetworkHelper. The constructor
 * and create only store the module and providers, and get() does the resolving. Nothing is cached,
 * so what each call returns depends only on provideNetworkHelper and the three providers.
 */
package com.zalridor.android.di2;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class UtilProviderFactory implements Provider<com.zalridor.android.util.ReferralLinkManager> {
    private final UtilModule module;

    private final Provider<Context> contextProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    private final Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider;

    public UtilProviderFactory(UtilModule module,
                                  Provider<Context> contextProvider,
                                  Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                  Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
    }

    public static UtilProviderFactory create(UtilModule module,
                                                Provider<Context> contextProvider,
                                                Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                                Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider) {
        return new UtilProviderFactory(module, contextProvider, storageProvider, configProvider);
    }

    /**
     * Static path for callers that already hold the three values. A null from the module is
     * rejected with NullPointerException before it reaches an injection site.
     */
    public static com.zalridor.android.util.ReferralLinkManager provideUtil(UtilModule module,
                                                                            Context context, com.zalridor.android.data.preferences.AppPreferences storage, com.zalridor.android.util.analytics.AnalyticsTracker config) {
        com.zalridor.android.util.ReferralLinkManager util = module.provideNetworkHelper(context, storage, config);
        Preconditions.checkNotNullFromProvides(util);
        return util;
    }

    @Override
    public com.zalridor.android.util.ReferralLinkManager get() {
        // Providers are queried once each: context, then storage, then config. A config provider
        // backed by SettingsFactory resolves its own Context and preferences as well.
        return provideUtil(module, contextProvider.get(), storageProvider.get(), configProvider.get());
    }
}
