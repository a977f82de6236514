/*
 * Builds a new AnalyticsTracker from a Context and AppPreferences on each call. SettingsFactory
 * resolves both arguments.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public class UtilityModule {
    AnalyticsTracker createSettings(Context context, AppPreferences storage) {
        return new AnalyticsTracker(context, storage);
    }
}
