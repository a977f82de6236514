/*
 * Dagger module that provides a ReferralLinkManager built from a Context, AppPreferences and
 * AnalyticsTracker.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.Module;
import dagger.Provides;

@Module
public class UtilModule {

    @Provides
    ReferralLinkManager provideNetworkHelper(Context context, AppPreferences preferences, AnalyticsTracker analyticsTracker) {
        // Each call constructs a new ReferralLinkManager and passes the arguments in parameter
        // order.
        return new ReferralLinkManager(context, preferences, analyticsTracker);
    }

}
