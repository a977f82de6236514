/*
 * Contract for presenters: attach binds a PresenterView and detach releases it.
 */
package com.zalridor.android.view.base;

public interface Presenter<V extends PresenterView> {


    void attach(V view);

    void detach();

}
