/*
 * Supplies ApiRepository objects built by AppModule.createRemoteSource from a UserApi, an
 * ApolloClient and AppPreferences. The three are taken from stored providers only when get() runs.
 * The static provideRemoteSource is the shared path for get() and for any caller that already
 * holds the three values. A null module result is turned into a NullPointerException before it can
 * be injected anywhere.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.UserApi;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.apollographql.apollo.ApolloClient;

public final class RemoteSourceFactory implements Provider<ApiRepository> {
    private final AppModule module;

    private final Provider<com.zalridor.android.data.api.UserApi> remoteServiceProvider;

    private final Provider<ApolloClient> busProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    public RemoteSourceFactory(AppModule module,
                                  Provider<com.zalridor.android.data.api.UserApi> remoteServiceProvider,
                                  Provider<ApolloClient> busProvider,
                                  Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        this.module = module;
        this.remoteServiceProvider = remoteServiceProvider;
        this.busProvider = busProvider;
        this.storageProvider = storageProvider;
    }

    public static RemoteSourceFactory create(AppModule module,
                                                Provider<com.zalridor.android.data.api.UserApi> remoteServiceProvider,
                                                Provider<ApolloClient> busProvider,
                                                Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        return new RemoteSourceFactory(module, remoteServiceProvider, busProvider, storageProvider);
    }

    /**
     * The module builds a new ApiRepository from exactly these three arguments, so whatever the
     * caller passes is what the repository holds.
     */
    public static ApiRepository provideRemoteSource(AppModule module,
                                                    UserApi remoteService, ApolloClient bus, AppPreferences storage) {
        ApiRepository remoteSource = module.createRemoteSource(remoteService, bus, storage);
        Preconditions.checkNotNullFromProvides(remoteSource);
        return remoteSource;
    }

    @Override
    public ApiRepository get() {
        // The UserApi provider runs first, then the Apollo provider, then storage, since Java
        // evaluates arguments left to right. With SearchApiFactory behind the first one, each call
        // also builds a new Retrofit client.
        return provideRemoteSource(module, remoteServiceProvider.get(), busProvider.get(), storageProvider.get());
    }
}
