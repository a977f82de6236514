package com.zalridor.android.util.rx;

import io.reactivex.observers.DisposableObserver;
import timber.log.Timber;

/**
 * The two empty overrides ignore those callbacks. Only errors reach Timber.e.
 */
public class LoggingObserver<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }
}
