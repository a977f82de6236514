package com.zalridor.android.util.rx;

import com.zalridor.android.view.base.BasePresenter;
import com.zalridor.android.view.base.PresenterView;

import i.a.l_2;
import i.a.s;

public abstract class RxPresenter<V extends PresenterView> extends BasePresenter<V> {
    /**
     * Every subscribe helper adds its observer here, so detach() disposes all of them at once.
     */
    protected final i.a.z.a disposables = new i.a.z.a();

    @Override
    public void detach() {
        super.detach();
        disposeAll();
    }

    /**
     * The cast assumes each observer type implements i.a.z.b. The returned handle is the same
     * object that is stored in disposables.
     */
    protected i.a.z.b subscribeCompletable(i.a.b completable, ErrorLoggingObserver completableObserver) {
        completable.f(new CompletableIoMainTransformer())
                .s(completableObserver);
        disposables.c((i.a.z.b) completableObserver);
        return (i.a.z.b) completableObserver;
    }

    protected <T> i.a.z.b subscribeObservable(l_2<T> observable, LoggingObserver<T> observer) {
        observable.h(new IoMainTransformer<>()).P(observer);
        disposables.c((i.a.z.b) observer);
        return (i.a.z.b) observer;
    }

    protected <T> i.a.z.b subscribeSubscriber(s<T> single, LoggingSubscriber<T> subscriber) {
        // Uses the single-only transformer rather than IoMainTransformer.
        single.d(new IoMainObservableTransformer<T>()).z(subscriber);
        disposables.c((i.a.z.b) subscriber);
        return (i.a.z.b) subscriber;
    }

    protected void disposeAll() {
        disposables.d();
    }
}
