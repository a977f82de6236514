/*
 * Supplies the SalesCallback Retrofit interface through ConfigModule.createConfigApi. Each get()
 * builds a fresh Retrofit and HTTP client, and a null result becomes a NullPointerException.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesCallback;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConfigApiFactory implements Provider<SalesCallback> {
    private final ConfigModule module;

    public ConfigApiFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigApiFactory create(ConfigModule module) {
        return new ConfigApiFactory(module);
    }


    public static SalesCallback provideConfigApi(ConfigModule module) {
        SalesCallback api = module.createConfigApi();
        Preconditions.checkNotNullFromProvides(api);
        return api;
    }

    @Override
    public SalesCallback get() {
        return provideConfigApi(module);
    }
}
