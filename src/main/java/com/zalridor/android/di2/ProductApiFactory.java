/*
 * Supplies SalesApi through NetworkModule3.provideSalesApi, so each get() builds a new Retrofit
 * client against hotsEndpoint. A null result from the module becomes a NullPointerException.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesApi;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProductApiFactory implements Provider<SalesApi> {
    private final NetworkModule3 module;

    public ProductApiFactory(NetworkModule3 module) {
        this.module = module;
    }

    public static ProductApiFactory create(NetworkModule3 module) {
        return new ProductApiFactory(module);
    }


    public static SalesApi provideProductApi(NetworkModule3 module) {
        SalesApi api = module.provideSalesApi();
        Preconditions.checkNotNullFromProvides(api);
        return api;
    }

    @Override
    public SalesApi get() {
        return provideProductApi(module);
    }
}
