/*
 * Returns a new SupportEmailSender on each call, built without arguments.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.SupportEmailSender;

public class StatsModule {
    SupportEmailSender createStatsStore() {
        return new SupportEmailSender();
    }
}
