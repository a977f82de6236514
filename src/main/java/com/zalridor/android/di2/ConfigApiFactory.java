package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesCallback;

import javax.inject.Provider;

public final class ConfigApiFactory implements Provider {
    private final ConfigModule module;

    public ConfigApiFactory(ConfigModule module) {
        this.module = module;
    }

    public static ConfigApiFactory create(ConfigModule module) {
        return new ConfigApiFactory(module);
    }


    public static SalesCallback provideConfigApi(ConfigModule module) {
        SalesCallback api = module.createConfigApi();
        g.a.b.d(api);
        return api;
    }

    @Override
    public SalesCallback get() {
        return provideConfigApi(module);
    }
}
