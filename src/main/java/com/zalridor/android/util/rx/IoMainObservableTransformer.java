package com.zalridor.android.util.rx;

import i.a.s;
import i.a.w;
import i.a.x;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public class IoMainObservableTransformer<T> implements x<T, T> {

    /**
     * Single-only counterpart of IoMainTransformer's a method.
     */
    @Override
    public w<T> a(s<T> upstream) {
        return upstream.y(i.a.h0.a.a()).q(i.a.y.b.a.a());
    }
}
