/*
 * Supplies the Context by calling AppModule.provideContext, which returns the App the module
 * holds, so every get() hands back that same object. A null result would raise
 * NullPointerException through Preconditions.
 */
package com.zalridor.android.di2;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ContextFactory implements Provider<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule module) {
        Context context = module.provideContext();
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
