/*
 * Builds app-wide objects from the App passed to the constructor: the application Context, an
 * ApiRepository, a FavoritesRepository and a LocalDataRepository. Each create method builds a new
 * object from arguments that the factories in this package resolve and pass in, so the App is the
 * module's only state. The methods are package-private, so only classes in this package can call
 * them.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.App;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.UserApi;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.apollographql.apollo.ApolloClient;

public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    ApiRepository createRemoteSource(UserApi api, ApolloClient bus, AppPreferences storage) {
        return new ApiRepository(api, bus, storage);
    }

    /**
     * Returns the App itself as the Context. ContextFactory, and through it every factory that
     * asks for a Context, therefore receives that one application object.
     */
    Context provideContext() {
        return app;
    }

    FavoritesRepository createDataManager(AppPreferences storage, AnalyticsTracker settings, ItemRepository itemRepo, ZalridorRepository historyRepo, SyncRepository favoriteRepo) {
        return new FavoritesRepository(storage, settings, itemRepo, historyRepo);
    }

    LocalDataRepository createLocalSource(Context context, AppPreferences storage) {
        return new LocalDataRepository(context, storage);
    }
}
