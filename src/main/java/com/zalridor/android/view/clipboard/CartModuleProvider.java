package com.zalridor.android.view.clipboard;

import javax.inject.Provider;

/**
 * Builds a new ClipboardPresenter around the interactor the given provider returns, on every get().
 */
public final class CartModuleProvider implements Provider<ClipboardPresenter> {
  private final Provider<ClipboardInteractor> interactorProvider;

  public CartModuleProvider(Provider<ClipboardInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ClipboardPresenter get() {
    return new ClipboardPresenter(interactorProvider.get());
  }

  public static CartModuleProvider create(Provider<ClipboardInteractor> interactorProvider) {
    return new CartModuleProvider(interactorProvider);
  }
}
