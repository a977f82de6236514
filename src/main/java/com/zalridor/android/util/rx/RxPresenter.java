/*
 * Base presenter that runs Rx work on the io scheduler and delivers results on the main thread.
 * Each subscribe helper composes the matching transformer, subscribes the given observer, then
 * adds that observer to the shared CompositeDisposable. detach clears that container, so callbacks
 * stop after the view is detached.
 */
package com.zalridor.android.util.rx;

import com.zalridor.android.view.base.BasePresenter;
import com.zalridor.android.view.base.PresenterView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RxPresenter<V extends PresenterView> extends BasePresenter<V> {
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void detach() {
        super.detach();
        disposeAll();
    }

    /**
     * The returned handle is the same object that is stored in disposables.
     */
    protected Disposable subscribeCompletable(Completable completable, ErrorLoggingObserver completableObserver) {
        completable.compose(new CompletableIoMainTransformer())
                .subscribe(completableObserver);
        disposables.add(completableObserver);
        return completableObserver;
    }

    protected <T> Disposable subscribeObservable(Observable<T> observable, LoggingObserver<T> observer) {
        observable.compose(new IoMainTransformer<T>()).subscribe(observer);
        disposables.add(observer);
        return observer;
    }

    protected <T> Disposable subscribeSubscriber(Single<T> single, LoggingSubscriber<T> subscriber) {
        single.compose(new IoMainObservableTransformer<T>()).subscribe(subscriber);
        disposables.add(subscriber);
        return subscriber;
    }

    protected void disposeAll() {
        // clear disposes every tracked subscription but keeps the container usable for later
        // subscriptions; dispose would instead dispose each later add immediately.
        disposables.clear();
    }
}
