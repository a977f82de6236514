package com.zalridor.android.util.rx;

/**
 * Errors are handed to m.a.a.d and never rethrown.
 */
public class ErrorLoggingObserver extends i.a.e0.a {
    @Override
    public void b(Throwable e) {
        m.a.a.d(e);
    }
}
