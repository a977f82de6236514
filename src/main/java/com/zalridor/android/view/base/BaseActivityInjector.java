/*
 * Static helpers that write an AnalyticsTracker and an AppPreferences straight into a
 * BaseActivity's protected settingsStore and dataRepository fields, which its clipboard check and
 * getters read.
 */
package com.zalridor.android.view.base;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public final class BaseActivityInjector {

    public static void injectSettingsStore(BaseActivity activity, AnalyticsTracker settingsStore) {
        activity.settingsStore = settingsStore;
    }

    public static void injectDataRepository(BaseActivity activity, AppPreferences dataRepository) {
        activity.dataRepository = dataRepository;
    }
}
