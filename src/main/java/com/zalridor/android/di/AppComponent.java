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

/**
 * Application-wide getters. ActivityComponent inherits all of them.
 */
public interface AppComponent {
    /**
     * What each getter provides follows its return type; the method names do not describe the
     * returned object.
     */
    ApolloClient getEventBus();

    AnalyticsTracker getAnalyticsTracker();

    ZalridorRepository getSettingsRepository();

    LocalDataRepository getApiService();

    AppPreferences getRetrofitClient();

    AuthManager getThreadExecutor();

    FavoritesRepository getDataManager();

    CurrencyInfo getProductRepository();

    SyncRepository getItemRepository();

    InstallTracker getInstallTracker();

    ApiRepository getDatabaseHelper();

    SessionStore getErrorHandler();

    ItemRepository getRatesRepository();

    /**
     * The names callers use for the same objects.
     */
    default AppPreferences getAppPreferences() {
        return getRetrofitClient();
    }

    default CurrencyInfo getUserRepository() {
        return getProductRepository();
    }

    default CurrencyInfo getCurrencyInfo() {
        return getProductRepository();
    }

    default AuthManager getAuthManager() {
        return getThreadExecutor();
    }

    default AuthManager getAuthHelper() {
        return getThreadExecutor();
    }

    default ZalridorRepository getZalridorRepository() {
        return getSettingsRepository();
    }

    default SyncRepository getSyncRepository() {
        return getItemRepository();
    }

    default AnalyticsTracker getAnalytics() {
        return getAnalyticsTracker();
    }
}
