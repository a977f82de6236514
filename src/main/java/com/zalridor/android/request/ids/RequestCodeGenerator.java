/*
 * Hands out request codes from one static atomic counter that is shared across the whole process.
 */
package com.zalridor.android.request.ids;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCodeGenerator implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final static AtomicInteger nextRequestCode = new AtomicInteger(10);

    public static int nextRequestCode() {
        // getAndIncrement returns the current value and then advances it, so concurrent callers
        // get distinct codes: 10, 11, 12, and so on.
        return nextRequestCode.getAndIncrement();
    }
}
