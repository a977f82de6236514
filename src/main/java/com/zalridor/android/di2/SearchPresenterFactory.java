/*
 * Supplies SearchViewModel objects by resolving an ItemRepository, a search-package
 * SearchRepository, an AnalyticsTracker and AppPreferences from the stored providers, then passing
 * them to ActivityModule.createPresenter. The types are written fully qualified because the file
 * imports none of them. Nothing is cached, so what each get() returns depends only on
 * createPresenter and the four providers.
 */
package com.zalridor.android.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SearchPresenterFactory implements Provider<com.zalridor.android.view.search.SearchViewModel> {
    private final ActivityModule module;

    /**
     * The providers are stored unresolved, so building the factory queries none of them.
     */
    private final Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider;

    private final Provider<com.zalridor.android.data.aliexpress.SearchRepository> searchRepoProvider;

    private final Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    public SearchPresenterFactory(ActivityModule module,
                                    Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider,
                                    Provider<com.zalridor.android.data.aliexpress.SearchRepository> searchRepoProvider,
                                    Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider,
                                    Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        this.module = module;
        this.itemRepoProvider = itemRepoProvider;
        this.searchRepoProvider = searchRepoProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
    }

    public static SearchPresenterFactory create(ActivityModule module,
                                                   Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider,
                                                   Provider<com.zalridor.android.data.aliexpress.SearchRepository> searchRepoProvider,
                                                   Provider<com.zalridor.android.util.analytics.AnalyticsTracker> configProvider,
                                                   Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        return new SearchPresenterFactory(module, itemRepoProvider, searchRepoProvider, configProvider, storageProvider);
    }

    /**
     * Static path for callers that already hold the four values. A null from createPresenter is
     * rejected with NullPointerException before it can reach an injection site.
     */
    public static com.zalridor.android.view.search.SearchViewModel providePresenter(ActivityModule module,
                                                                                    com.zalridor.android.data.aliexpress.ItemRepository itemRepo, com.zalridor.android.data.aliexpress.SearchRepository searchRepo, com.zalridor.android.util.analytics.AnalyticsTracker config, com.zalridor.android.data.preferences.AppPreferences storage) {
        com.zalridor.android.view.search.SearchViewModel presenter = module.createPresenter(itemRepo, searchRepo, config, storage);
        Preconditions.checkNotNullFromProvides(presenter);
        return presenter;
    }

    @Override
    public com.zalridor.android.view.search.SearchViewModel get() {
        // Each provider is queried once, in parameter order (item, search, config, storage),
        // because Java evaluates arguments left to right. If one throws, the later ones are not
        // queried and no view model is built.
        return providePresenter(module, itemRepoProvider.get(), searchRepoProvider.get(), configProvider.get(), storageProvider.get());
    }
}
