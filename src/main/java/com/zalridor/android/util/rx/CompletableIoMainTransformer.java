package com.zalridor.android.util.rx;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public class CompletableIoMainTransformer implements i.a.g_2 {

    @Override
    public i.a.f_2 b(i.a.b completable) {
        // Same chain as the completable path in IoMainTransformer.
        return completable.r(i.a.h0.a.a()).l(i.a.y.b.a.a());
    }
}
