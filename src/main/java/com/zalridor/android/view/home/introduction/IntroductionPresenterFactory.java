package com.zalridor.android.view.home.introduction;

import com.zalridor.android.view.sales.SalesInteractor;

/**
 * Every get() builds a new SalesPresenter, not a shared one, with its SalesInteractor fetched from
 * the provider at that moment.
 */
public final class IntroductionPresenterFactory implements j.a.a {
    private final j.a.a<SalesInteractor> navigatorProvider;

    public IntroductionPresenterFactory(j.a.a<SalesInteractor> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public SalesPresenter get() {
        return newInstance(navigatorProvider.get());
    }

    public static IntroductionPresenterFactory create(j.a.a<SalesInteractor> navigatorProvider) {
        return new IntroductionPresenterFactory(navigatorProvider);
    }

    public static SalesPresenter newInstance(SalesInteractor navigator) {
        return new SalesPresenter(navigator);
    }
}
