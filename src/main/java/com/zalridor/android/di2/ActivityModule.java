/*
 * Supplies activity-level objects. Each provide method takes shared repositories and services as
 * arguments and returns a newly built repository, interactor or view model, so one method's
 * result, such as a SearchRepository or GearBestScraper, is fed into another by whoever calls
 * them. The module holds only the Context it was given and caches nothing. Argument order often
 * differs between a provide method and the constructor it calls, so check both when changing a
 * signature.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.apollographql.apollo.ApolloClient;
import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.CurrencyRepository;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.GearbestItemLoader;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.api.AliItemLoader;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.GearBestScraper;
import com.zalridor.android.data.api.SalesApi;
import com.zalridor.android.data.api.SalesCallback;
import com.zalridor.android.data.api.SalesRepository;
import com.zalridor.android.data.api.SearchRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.auth.AuthInteractor;
import com.zalridor.android.view.favorites.list.FavoritesInteractor;
import com.zalridor.android.view.home.SearchInteractor;
import com.zalridor.android.view.homepage.HomeInteractor;
import com.zalridor.android.view.item.ItemInteractor;
import com.zalridor.android.view.sales.SalesInteractor;
import com.zalridor.android.view.search.SearchViewModel;

/**
 * Module of the activity component. The Context is the activity, service or worker context the
 * component is built for.
 */
public class ActivityModule {
    private final Context context;

    public ActivityModule(Context context) {
        this.context = context;
    }

    /**
     * Package-private; ContextModule reads it and throws if the result is null.
     */
    Context provideContext() {
        return context;
    }

    /**
     * Public, like provideGearBestScraper and provideAuthInteractor, because the factories calling
     * them are in another package; the package-private methods can be reached only from di2.
     */
    public CurrencyRepository provideCurrencyRepository(LocalDataRepository localSource, ApiRepository remoteSource, AliItemLoader itemLoader, AppPreferences preferences, AnalyticsTracker logger) {
        return new CurrencyRepository(localSource, remoteSource, itemLoader, preferences);
    }

    HomeInteractor provideHomeInteractor(ItemRepository itemRepository, ZalridorRepository zalridorRepository, AppPreferences preferences, AnalyticsTracker logger, AuthManager authManager, FavoritesRepository favoritesRepository, CurrencyRepository currencyRepository) {
        // HomeInteractor takes the same objects in a different order, with preferences moved to
        // the end after the currency repository.
        return new HomeInteractor(itemRepository, zalridorRepository, authManager, favoritesRepository, currencyRepository, preferences);
    }

    /**
     * Two types are named SearchRepository. This method builds the imported data.api one, from the
     * GraphQL client and a SalesCallback, and provideAliexpressRepository also takes that type.
     */
    SearchRepository provideSearchRepository(ApolloClient apolloClient, SalesCallback searchApi) {
        return new SearchRepository(apolloClient, searchApi);
    }

    /**
     * This SearchRepository is the data.aliexpress type, written fully qualified to tell it apart
     * from the imported one; no method of this module builds it.
     */
    SearchInteractor provideSearchInteractor(ItemRepository itemRepository, AppPreferences preferences, AnalyticsTracker logger, AuthManager authManager, com.zalridor.android.data.aliexpress.SearchRepository searchRepository) {
        return new SearchInteractor(itemRepository, searchRepository, logger, preferences, authManager);
    }

    AliexpressRepository provideAliexpressRepository(LocalDataRepository localSource, ApiRepository remoteSource, AnalyticsTracker logger, AliItemLoader itemLoader, SearchRepository searchRepository) {
        return new AliexpressRepository(localSource, remoteSource, logger, itemLoader, searchRepository);
    }

    public GearBestScraper provideGearBestScraper() {
        return new GearBestScraper();
    }

    /**
     * Takes a scraper such as provideGearBestScraper returns. The loader built here, together with
     * provideAliexpressRepository's result, is what provideItemInteractor takes.
     */
    GearbestItemLoader provideGearbestItemLoader(LocalDataRepository localSource, ApiRepository remoteSource, AppPreferences preferences, AnalyticsTracker logger, GearBestScraper scraper) {
        return new GearbestItemLoader(localSource, remoteSource, preferences, logger, scraper);
    }

    ItemInteractor provideItemInteractor(AppPreferences preferences, AliexpressRepository aliexpressRepository, ZalridorRepository zalridorRepository, GearbestItemLoader gearbestItemLoader, ItemRepository itemRepository, AuthManager authManager) {
        return new ItemInteractor(preferences, aliexpressRepository, zalridorRepository, gearbestItemLoader, itemRepository, authManager);
    }

    FavoritesInteractor provideFavoritesInteractor(ItemRepository itemRepository, ZalridorRepository zalridorRepository, AppPreferences preferences, AnalyticsTracker logger, AuthManager authManager, FavoritesRepository favoritesRepository) {
        return new FavoritesInteractor(itemRepository, zalridorRepository, logger, authManager, preferences, favoritesRepository);
    }

    /**
     * Start of the sales chain: the repository built here from a SalesApi is what
     * provideSalesInteractor takes alongside an ItemRepository.
     */
    SalesRepository provideSalesRepository(SalesApi salesApi) {
        return new SalesRepository(salesApi);
    }

    SalesInteractor provideSalesInteractor(ItemRepository itemRepository, SalesRepository salesRepository) {
        return new SalesInteractor(itemRepository, salesRepository);
    }

    /**
     * Returns a SearchViewModel built from the same data.aliexpress SearchRepository that
     * provideSearchInteractor takes.
     */
    SearchViewModel createPresenter(ItemRepository itemRepository, com.zalridor.android.data.aliexpress.SearchRepository searchRepository, AnalyticsTracker logger, AppPreferences preferences) {
        return new SearchViewModel(itemRepository, searchRepository, logger, preferences);
    }

    /**
     * Called through AuthInteractorFactory; the arguments pass to the constructor unchanged and in
     * the same order.
     */
    public AuthInteractor provideAuthInteractor(ItemRepository itemRepository, ZalridorRepository zalridorRepository, SyncRepository syncRepository, AuthManager authManager, FavoritesRepository favoritesRepository) {
        return new AuthInteractor(itemRepository, zalridorRepository, syncRepository, authManager, favoritesRepository);
    }
}
