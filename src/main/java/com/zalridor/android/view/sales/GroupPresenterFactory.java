/*
 * Provides CategoryPresenter objects: get() takes a SalesInteractor from the stored provider and
 * builds a new presenter with it, create wraps a provider in this factory, and newInstance builds
 * a presenter directly from an interactor.
 */
package com.zalridor.android.view.sales;

import javax.inject.Provider;

public final class GroupPresenterFactory implements Provider<CategoryPresenter> {
    private final Provider<SalesInteractor> navigatorProvider;

    public GroupPresenterFactory(Provider<SalesInteractor> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public CategoryPresenter get() {
        return newInstance(navigatorProvider.get());
    }

    public static GroupPresenterFactory create(Provider<SalesInteractor> navigatorProvider) {
        return new GroupPresenterFactory(navigatorProvider);
    }

    public static CategoryPresenter newInstance(SalesInteractor navigator) {
        return new CategoryPresenter(navigator);
    }
}
