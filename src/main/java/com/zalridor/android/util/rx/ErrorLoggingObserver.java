package com.zalridor.android.util.rx;

import io.reactivex.observers.DisposableCompletableObserver;
import timber.log.Timber;

/**
 * Errors are handed to Timber.e and never rethrown.
 */
public abstract class ErrorLoggingObserver extends DisposableCompletableObserver {
    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }
}
