/*
 * Builds a HomePresenter from three dependencies that are each supplied through a Provider. The
 * constructor or create() only stores the providers. Each get() then asks every provider for a
 * current value and passes the three values to newInstance, which calls the presenter's
 * constructor in the order preferences, interactor, auth manager.
 */
package com.zalridor.android.view.homepage;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;

import javax.inject.Provider;

/**
 * A factory creating the presenter of the home tab.
 */
public final class HomeViewModelFactory implements Provider<HomePresenter> {
  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<HomeInteractor> interactorProvider;

  private final Provider<AuthManager> authManagerProvider;

  public HomeViewModelFactory(Provider<AppPreferences> preferencesProvider,
      Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.interactorProvider = interactorProvider;
    this.authManagerProvider = authManagerProvider;
  }

  public static HomeViewModelFactory create(Provider<AppPreferences> preferencesProvider,
      Provider<HomeInteractor> interactorProvider, Provider<AuthManager> authManagerProvider) {
    return new HomeViewModelFactory(preferencesProvider, interactorProvider, authManagerProvider);
  }

  public static HomePresenter newInstance(AppPreferences preferences, HomeInteractor interactor,
      AuthManager authManager) {
    return new HomePresenter(preferences, interactor, authManager);
  }

  @Override
  public HomePresenter get() {
    // The providers are queried only here, once per call, so each get() yields a new presenter;
    // whether the dependencies inside it are shared depends on what the providers return.
    return newInstance(preferencesProvider.get(), interactorProvider.get(), authManagerProvider.get());
  }
}
