/*
 * Supplies the search-package SearchRepository by resolving a LocalDataRepository, an
 * ApiRepository, the api-package SearchRepository, AppPreferences and an AnalyticsTracker from
 * stored providers, then passing them to RepositoryModule2.createSearchRepository. The constructor
 * and create only store the module and providers. get() does the resolving and delegates to the
 * static provideSearchRepository, which rejects a null module result with NullPointerException.
 * Nothing is cached, so each get() yields the new repository the module builds.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.SearchRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SearchRepositoryFactory implements Provider<SearchRepository> {
    private final RepositoryModule2 module;

    private final Provider<com.zalridor.android.data.store.LocalDataRepository> localSourceProvider;

    private final Provider<com.zalridor.android.data.api.ApiRepository> remoteSourceProvider;

    /**
     * This holds the api-package SearchRepository, a different type from the search-package one
     * this factory supplies, even though they share a simple name.
     */
    private final Provider<com.zalridor.android.data.api.SearchRepository> remoteServiceProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    private final Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider;

    public SearchRepositoryFactory(RepositoryModule2 module,
                                      Provider<com.zalridor.android.data.store.LocalDataRepository> localSourceProvider,
                                      Provider<com.zalridor.android.data.api.ApiRepository> remoteSourceProvider,
                                      Provider<com.zalridor.android.data.api.SearchRepository> remoteServiceProvider,
                                      Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                      Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider) {
        this.module = module;
        this.localSourceProvider = localSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
        this.remoteServiceProvider = remoteServiceProvider;
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SearchRepositoryFactory create(RepositoryModule2 module,
                                                    Provider<com.zalridor.android.data.store.LocalDataRepository> localSourceProvider,
                                                    Provider<com.zalridor.android.data.api.ApiRepository> remoteSourceProvider,
                                                    Provider<com.zalridor.android.data.api.SearchRepository> remoteServiceProvider,
                                                    Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                                    Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider) {
        return new SearchRepositoryFactory(module, localSourceProvider, remoteSourceProvider, remoteServiceProvider, storageProvider, settingsProvider);
    }

    /**
     * Static entry point for callers that already hold all five values. The imported
     * SearchRepository is the search-package type, while the parameter named api is the
     * api-package type, written fully qualified to tell them apart.
     */
    public static SearchRepository provideSearchRepository(RepositoryModule2 module,
                                                           LocalDataRepository localSource, ApiRepository remoteSource, com.zalridor.android.data.api.SearchRepository api, AppPreferences storage, AnalyticsTracker settings) {
        SearchRepository repository = module.createSearchRepository(localSource, remoteSource, api, storage, settings);
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    @Override
    public SearchRepository get() {
        // Providers are queried once each, left to right: local, remote, api, storage, settings.
        // The remote provider can itself build an ApiRepository with a new Retrofit client, so one
        // get() may do several allocations. If any provider throws, the later ones are skipped.
        return provideSearchRepository(module, localSourceProvider.get(), remoteSourceProvider.get(), remoteServiceProvider.get(), storageProvider.get(), settingsProvider.get());
    }
}
