/*
 * Builds a new InstallTracker from a Context and an AnalyticsTracker on each call.
 * CacheStoreFactory resolves both arguments.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.aliexpress.InstallTracker;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public class DataModule2 {
    InstallTracker createCacheStore(Context context, AnalyticsTracker settings) {
        return new InstallTracker(context, settings);
    }
}
