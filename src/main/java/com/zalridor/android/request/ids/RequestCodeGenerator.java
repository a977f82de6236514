package com.zalridor.android.request.ids;

import com.google.android.gms.common.api.d_2;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCodeGenerator implements d_2.b, d_2.c {
    private final static AtomicInteger nextRequestCode = new AtomicInteger(10);

    /**
     * Atomic increment, so concurrent callers get distinct codes; the first is 10.
     */
    public static int nextRequestCode() {
        return nextRequestCode.getAndIncrement();
    }
}
