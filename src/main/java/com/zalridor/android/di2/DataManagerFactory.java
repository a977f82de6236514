/*
 * Supplies FavoritesRepository objects by resolving preferences, analytics, item, history and sync
 * repositories from stored providers and passing them to AppModule.createDataManager. The
 * constructor and create only store the module and providers. All the work happens in get(), which
 * hands the resolved values to the static provideDataManager.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DataManagerFactory implements Provider<FavoritesRepository> {
    private final AppModule module;

    /**
     * The five dependencies are kept as providers, not values, so building this factory resolves
     * nothing. Each dependency is fetched only when get() runs.
     */
    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    private final Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider;

    private final Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider;

    private final Provider<com.zalridor.android.data.aliexpress.ZalridorRepository> historyRepoProvider;

    private final Provider<com.zalridor.android.data.aliexpress.SyncRepository> favoriteRepoProvider;

    public DataManagerFactory(AppModule module,
                                 Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                 Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider,
                                 Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider,
                                 Provider<com.zalridor.android.data.aliexpress.ZalridorRepository> historyRepoProvider,
                                 Provider<com.zalridor.android.data.aliexpress.SyncRepository> favoriteRepoProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.itemRepoProvider = itemRepoProvider;
        this.historyRepoProvider = historyRepoProvider;
        this.favoriteRepoProvider = favoriteRepoProvider;
    }

    public static DataManagerFactory create(AppModule module,
                                                Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider,
                                                Provider<com.zalridor.android.util.analytics.AnalyticsTracker> settingsProvider,
                                                Provider<com.zalridor.android.data.aliexpress.ItemRepository> itemRepoProvider,
                                                Provider<com.zalridor.android.data.aliexpress.ZalridorRepository> historyRepoProvider,
                                                Provider<com.zalridor.android.data.aliexpress.SyncRepository> favoriteRepoProvider) {
        return new DataManagerFactory(module, storageProvider, settingsProvider, itemRepoProvider, historyRepoProvider, favoriteRepoProvider);
    }


    /**
     * Static entry point that takes already-resolved values; get() uses it, and so can any caller
     * that holds them. AppModule.createDataManager builds a new FavoritesRepository from the
     * arguments, and Preconditions turns a null result into a NullPointerException.
     */
    public static FavoritesRepository provideDataManager(AppModule module,
            AppPreferences storage, AnalyticsTracker settings, ItemRepository itemRepo, ZalridorRepository historyRepo, SyncRepository favoriteRepo) {
        FavoritesRepository dataManager = module.createDataManager(storage, settings, itemRepo, historyRepo, favoriteRepo);
        Preconditions.checkNotNullFromProvides(dataManager);
        return dataManager;
    }

    @Override
    public FavoritesRepository get() {
        // Each of the five providers is queried once per call, in parameter order: storage,
        // settings, item, history, then favorite, since Java evaluates arguments left to right.
        // Nothing is cached here, so two get() calls give two FavoritesRepository objects. Their
        // dependencies are shared only if those providers share them.
        return provideDataManager(module, storageProvider.get(), settingsProvider.get(), itemRepoProvider.get(), historyRepoProvider.get(), favoriteRepoProvider.get());
    }
}
