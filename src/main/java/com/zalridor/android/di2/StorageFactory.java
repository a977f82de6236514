/*
 * Supplies AppPreferences by taking a Context from the stored provider and passing it to
 * StorageModule.createStorage, which builds a new instance each call. A null result becomes a
 * NullPointerException. Nothing is cached here.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.data.preferences.AppPreferences;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class StorageFactory implements Provider<AppPreferences> {
    private final StorageModule module;

    private final Provider<Context> contextProvider;

    public StorageFactory(StorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(StorageModule module, Provider<Context> contextProvider) {
        return new StorageFactory(module, contextProvider);
    }


    public static AppPreferences provideStorage(StorageModule module, Context context) {
        AppPreferences storage = module.createStorage(context);
        Preconditions.checkNotNullFromProvides(storage);
        return storage;
    }

    @Override
    public AppPreferences get() {
        // The Context is resolved at each call, not when the factory is built.
        return provideStorage(module, contextProvider.get());
    }
}
