package com.zalridor.android.util.rx;

import io.reactivex.observers.DisposableSingleObserver;
import timber.log.Timber;

/**
 * onNext ignores every emitted item, so only errors have any effect.
 */
public class LoggingSubscriber<T> extends DisposableSingleObserver<T> {
    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    @Override
    public void onSuccess(T t) {
        onNext(t);
    }

    public void onNext(T t) {

    }
}
