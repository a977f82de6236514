package com.zalridor.android.util.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes on the io scheduler and observes on the main thread.
 */
public class CompletableIoMainTransformer implements CompletableTransformer {

    @Override
    public CompletableSource apply(Completable completable) {
        // Same chain as the completable path in IoMainTransformer.
        return completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
