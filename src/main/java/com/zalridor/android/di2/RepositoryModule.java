/*
 * Dagger module whose single provider method builds an ItemRepository; ItemRepositoryFactory calls
 * it.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.Module;
import dagger.Provides;

@Module
public class RepositoryModule {

    @Provides
    ItemRepository provideItemRepository(LocalDataRepository localSource, ApiRepository remoteSource,
                                         AppPreferences preferences, AnalyticsTracker logger) {
        // The method carries no scope annotation, and each call constructs a fresh ItemRepository
        // with the arguments in parameter order.
        return new ItemRepository(localSource, remoteSource, preferences, logger);
    }

}
