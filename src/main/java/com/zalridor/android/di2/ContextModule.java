/*
 * Supplies the Context held by an ActivityModule: get() and the static provideContext both read
 * module.provideContext() and throw if it is null, so a module built with a null Context fails
 * only when the Context is first requested.
 */
package com.zalridor.android.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider for the Context an ActivityModule was created with.
 */
public final class ContextModule implements Provider<Context> {
    private final ActivityModule module;

    public ContextModule(ActivityModule module) {
        this.module = module;
    }

    public static ContextModule create(ActivityModule module) {
        return new ContextModule(module);
    }

    public static Context provideContext(ActivityModule module) {
        Context context = module.provideContext();
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
