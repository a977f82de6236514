package com.zalridor.android.di2;

import javax.inject.Provider;

public final class BusFactory implements Provider {
    private final ContextModule3 module;

    public BusFactory(ContextModule3 module) {
        this.module = module;
    }

    public static BusFactory create(ContextModule3 module) {
        return new BusFactory(module);
    }


    public static f.b.a.b provideBus(ContextModule3 module) {
        f.b.a.b bus = module.createBus();
        g.a.b.d(bus);
        return bus;
    }

    @Override
    public f.b.a.b get() {
        return provideBus(module);
    }
}
