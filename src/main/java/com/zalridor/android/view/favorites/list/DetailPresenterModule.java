/*
 * On each get(), takes a FavoritesInteractor from the stored provider and passes it to
 * newInstance, which builds a new HistoryPresenter. Nothing is cached, so every call returns a
 * separate presenter.
 */
package com.zalridor.android.view.favorites.list;

import javax.inject.Provider;

/**
 * A factory creating the presenter shared by the favorites and history lists.
 */
public final class DetailPresenterModule implements Provider<HistoryPresenter> {
  private final Provider<FavoritesInteractor> interactorProvider;

  public DetailPresenterModule(Provider<FavoritesInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static DetailPresenterModule create(Provider<FavoritesInteractor> interactorProvider) {
    return new DetailPresenterModule(interactorProvider);
  }

  public static HistoryPresenter newInstance(FavoritesInteractor interactor) {
    return new HistoryPresenter(interactor);
  }

  @Override
  public HistoryPresenter get() {
    return newInstance(interactorProvider.get());
  }
}
