package com.zalridor.android.util.rx;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public class IoMainObservableTransformer<T> implements SingleTransformer<T, T> {

    /**
     * Single-only counterpart of IoMainTransformer's apply(Single) method.
     */
    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
