/*
 * Static helper that writes a presenter into a PresenterActivity's protected field.
 */
package com.zalridor.android.view.base;

public final class PresenterActivityInjector {

    public static <V extends Presenter> void injectPresenter(PresenterActivity<V> activity, V presenter) {
        activity.presenter = presenter;
    }
}
