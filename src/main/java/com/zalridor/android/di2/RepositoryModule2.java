/*
 * Builds a new SearchRepository from the local data store, the api-package SearchRepository,
 * preferences and analytics; SearchRepositoryFactory resolves these arguments. The two
 * SearchRepository types share a simple name, so the api one is written fully qualified.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.SearchRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public class RepositoryModule2 {
    SearchRepository createSearchRepository(LocalDataRepository localSource, ApiRepository remoteSource, com.zalridor.android.data.api.SearchRepository api, AppPreferences storage, AnalyticsTracker config) {
        return new SearchRepository(localSource, api, storage, config);
    }
}
