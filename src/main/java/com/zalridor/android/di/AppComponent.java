/*
 * Lists the application-wide objects a component hands out by getter: a GraphQL client, analytics,
 * preferences, auth and session state, and the data repositories. Code holding only an
 * AppComponent reaches these but none of the screen-level inject methods, which live in
 * ActivityComponent.
 */
package com.zalridor.android.di;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.auth.SessionStore;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.InstallTracker;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.apollographql.apollo.ApolloClient;

public interface AppComponent {
    /**
     * Each getter is named for the type of the object it returns.
     */
    ApolloClient getApolloClient();

    AnalyticsTracker getAnalyticsTracker();

    ZalridorRepository getZalridorRepository();

    LocalDataRepository getLocalDataRepository();

    AppPreferences getAppPreferences();

    AuthManager getAuthManager();

    FavoritesRepository getFavoritesRepository();

    CurrencyInfo getCurrencyInfo();

    SyncRepository getSyncRepository();

    InstallTracker getInstallTracker();

    ApiRepository getApiRepository();

    SessionStore getSessionStore();

    ItemRepository getItemRepository();
}
