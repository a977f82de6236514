/*
 * Provides SalesPresenter objects: each get() call asks the stored SalesInteractor provider for a
 * value and passes it to a new SalesPresenter. create wraps a provider in this factory, while
 * newInstance builds a presenter directly from an interactor without any provider.
 */
package com.zalridor.android.view.home.introduction;

import com.zalridor.android.view.sales.SalesInteractor;

import javax.inject.Provider;

public final class IntroductionPresenterFactory implements Provider<SalesPresenter> {
    private final Provider<SalesInteractor> navigatorProvider;

    public IntroductionPresenterFactory(Provider<SalesInteractor> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public SalesPresenter get() {
        return newInstance(navigatorProvider.get());
    }

    public static IntroductionPresenterFactory create(Provider<SalesInteractor> navigatorProvider) {
        return new IntroductionPresenterFactory(navigatorProvider);
    }

    public static SalesPresenter newInstance(SalesInteractor navigator) {
        return new SalesPresenter(navigator);
    }
}
