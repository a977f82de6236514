package com.zalridor.android.util.rx;

/**
 * c ignores every emitted item, so only errors have any effect.
 */
public class LoggingSubscriber<T> extends i.a.e0.c<T> {
    @Override
    public void b(Throwable e) {
        m.a.a.d(e);
    }

    @Override
    public void c(T t) {

    }
}
