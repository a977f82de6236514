/*
 * Supplies UserApi through NetworkModule3.createSearchApi, so each get() builds a new Retrofit
 * client against apiV2Endpoint. A null result from the module becomes a NullPointerException.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.UserApi;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SearchApiFactory implements Provider<UserApi> {
    private final NetworkModule3 module;

    public SearchApiFactory(NetworkModule3 module) {
        this.module = module;
    }

    public static SearchApiFactory create(NetworkModule3 module) {
        return new SearchApiFactory(module);
    }


    public static UserApi provideSearchApi(NetworkModule3 module) {
        UserApi api = module.createSearchApi();
        Preconditions.checkNotNullFromProvides(api);
        return api;
    }

    @Override
    public UserApi get() {
        return provideSearchApi(module);
    }
}
