package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesApi;

import javax.inject.Provider;

public final class ProductApiFactory implements Provider {
    private final NetworkModule2 module;

    public ProductApiFactory(NetworkModule2 module) {
        this.module = module;
    }

    public static ProductApiFactory create(NetworkModule2 module) {
        return new ProductApiFactory(module);
    }


    public static SalesApi provideProductApi(NetworkModule2 module) {
        SalesApi api = module.provideSalesApi();
        g.a.b.d(api);
        return api;
    }

    @Override
    public SalesApi get() {
        return provideProductApi(module);
    }
}
