/*
 * Static helpers that write an AnalyticsTracker and an AppPreferences straight into a
 * BaseFragment's protected settingsStore and dataRepository fields, which its getters return.
 */
package com.zalridor.android.view.base;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public final class BaseFragmentInjector {

    public static void injectSettingsStore(BaseFragment fragment, AnalyticsTracker settingsStore) {
        fragment.settingsStore = settingsStore;
    }

    public static void injectDataRepository(BaseFragment fragment, AppPreferences dataRepository) {
        fragment.dataRepository = dataRepository;
    }
}
