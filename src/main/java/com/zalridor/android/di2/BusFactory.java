/*
 * Supplies an ApolloClient by calling ContextModule3.createBus on every get(). A null result is
 * rejected with a NullPointerException from Dagger's Preconditions. The constructor and create
 * only store the module.
 */
package com.zalridor.android.di2;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.apollographql.apollo.ApolloClient;

public final class BusFactory implements Provider<ApolloClient> {
    private final ContextModule3 module;

    public BusFactory(ContextModule3 module) {
        this.module = module;
    }

    public static BusFactory create(ContextModule3 module) {
        return new BusFactory(module);
    }


    public static ApolloClient provideBus(ContextModule3 module) {
        ApolloClient bus = module.createBus();
        Preconditions.checkNotNullFromProvides(bus);
        return bus;
    }

    @Override
    public ApolloClient get() {
        return provideBus(module);
    }
}
