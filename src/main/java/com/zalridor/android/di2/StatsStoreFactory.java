/*
 * Supplies SupportEmailSender objects through StatsModule.createStatsStore, which builds a new one
 * on each get(). No other dependencies are involved, and a null result from the module is turned
 * into a NullPointerException by Preconditions.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.SupportEmailSender;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class StatsStoreFactory implements Provider<SupportEmailSender> {
    private final StatsModule module;

    public StatsStoreFactory(StatsModule module) {
        this.module = module;
    }

    public static StatsStoreFactory create(StatsModule module) {
        return new StatsStoreFactory(module);
    }

    public static SupportEmailSender provideStatsStore(StatsModule module) {
        SupportEmailSender sender = module.createStatsStore();
        Preconditions.checkNotNullFromProvides(sender);
        return sender;
    }

    @Override
    public SupportEmailSender get() {
        return provideStatsStore(module);
    }
}
