/*
 * Hands an InstallTracker to a StartActivity through its setStatisticsRepository setter, and does
 * nothing else.
 */
package com.zalridor.android.view;

import com.zalridor.android.data.aliexpress.InstallTracker;

public final class StartActivityHelper {

    public static void deliverResult(StartActivity activity, InstallTracker presenter) {
        activity.setStatisticsRepository(presenter);
    }
}
