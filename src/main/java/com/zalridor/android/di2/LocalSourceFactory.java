/*
 * Supplies LocalDataRepository objects by taking a Context and AppPreferences from the stored
 * providers and passing them to AppModule.createLocalSource, which builds a new repository each
 * time. The static provideLocalSource serves callers that already hold both values, and it rejects
 * a null module result with NullPointerException. The constructor and create resolve nothing; all
 * work waits for get().
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.store.LocalDataRepository;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class LocalSourceFactory implements Provider<LocalDataRepository> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider;

    public LocalSourceFactory(AppModule module,
                                 Provider<Context> contextProvider,
                                 Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }

    public static LocalSourceFactory create(AppModule module,
                                                Provider<Context> contextProvider,
                                                Provider<com.zalridor.android.data.preferences.AppPreferences> storageProvider) {
        return new LocalSourceFactory(module, contextProvider, storageProvider);
    }

    public static LocalDataRepository provideLocalSource(AppModule module,
            Context context, AppPreferences storage) {
        LocalDataRepository localSource = module.createLocalSource(context, storage);
        Preconditions.checkNotNullFromProvides(localSource);
        return localSource;
    }

    @Override
    public LocalDataRepository get() {
        // The context provider is queried before the storage provider, following Java's
        // left-to-right argument order. If either throws, no repository is built.
        return provideLocalSource(module, contextProvider.get(), storageProvider.get());
    }
}
