/*
 * Static helper that writes a presenter into a PresenterFragment's protected field.
 */
package com.zalridor.android.view.base;

public final class PresenterFragmentInjector {

    public static <V extends Presenter> void injectPresenter(PresenterFragment<V> fragment, V presenter) {
        fragment.presenter = presenter;
    }
}
