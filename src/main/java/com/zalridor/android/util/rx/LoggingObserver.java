package com.zalridor.android.util.rx;

/**
 * The two empty overrides ignore those callbacks. Only errors reach m.a.a.d.
 */
public class LoggingObserver<T> extends i.a.e0.b<T> {
    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void b(Throwable e) {
        m.a.a.d(e);
    }
}
