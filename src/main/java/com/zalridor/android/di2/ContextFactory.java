package com.zalridor.android.di2;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements Provider {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule module) {
        Context context = module.provideContext();
        g.a.b.d(context);
        return context;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
