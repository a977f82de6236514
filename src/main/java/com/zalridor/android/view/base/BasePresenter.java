/*
 * Holds the attached view. attach stores it and then calls onViewAttached, which passes it to the
 * empty onViewBound hook. detach clears it, so getView returns null afterwards.
 */
package com.zalridor.android.view.base;

public abstract class BasePresenter<V extends PresenterView> implements Presenter<V> {

    private V view;

    @Override
    public void attach(V view) {
        this.view = view;
        onViewAttached();
    }

    @Override
    public void detach() {
        this.view = null;
    }

    protected void onViewAttached() {
        onViewBound(view);
    }

    protected void onViewBound(V view) {

    }

    public final V getView() {
        return view;
    }

}
