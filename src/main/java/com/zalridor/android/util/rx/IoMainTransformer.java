package com.zalridor.android.util.rx;

import i.a.l_2;
import i.a.o;
import i.a.p;
import i.a.s;
import i.a.w;
import i.a.x;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public class IoMainTransformer<T> implements p<T, T>, x<T, T>, i.a.g_2 {

    @Override
    public o<T> c(l_2<T> observable) {
        return observable.O(i.a.h0.a.a()).E(i.a.y.b.a.a());
    }

    @Override
    public w<T> a(s<T> observable) {
        return observable.y(i.a.h0.a.a()).q(i.a.y.b.a.a());
    }

    @Override
    public i.a.f_2 b(i.a.b completable) {
        return completable.r(i.a.h0.a.a()).l(i.a.y.b.a.a());
    }
}
