package com.zalridor.android.view.sales;

/**
 * Every get() builds a new CategoryPresenter, with its SalesInteractor taken from the provider at
 * that moment.
 */
public final class GroupPresenterFactory implements j.a.a {
    private final j.a.a<SalesInteractor> navigatorProvider;

    public GroupPresenterFactory(j.a.a<SalesInteractor> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public CategoryPresenter get() {
        return newInstance(navigatorProvider.get());
    }

    public static GroupPresenterFactory create(j.a.a<SalesInteractor> navigatorProvider) {
        return new GroupPresenterFactory(navigatorProvider);
    }

    public static CategoryPresenter newInstance(SalesInteractor navigator) {
        return new CategoryPresenter(navigator);
    }
}
