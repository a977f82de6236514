package com.zalridor.android.di2;

import com.zalridor.android.data.api.UserApi;

import javax.inject.Provider;

public final class SearchApiFactory implements Provider {
    private final NetworkModule3 module;

    public SearchApiFactory(NetworkModule3 module) {
        this.module = module;
    }

    public static SearchApiFactory create(NetworkModule3 module) {
        return new SearchApiFactory(module);
    }


    public static UserApi provideSearchApi(NetworkModule3 module) {
        UserApi api = module.createSearchApi();
        g.a.b.d(api);
        return api;
    }

    @Override
    public UserApi get() {
        return provideSearchApi(module);
    }
}
