/*
 * Holds four providers. On each get(), it takes one object from every provider and builds a new
 * HomePresenter through newInstance. No instance is cached, so every call yields a separate
 * presenter built from whatever the providers return at that moment.
 */
package com.zalridor.android.view.home;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.injection.factory.SimilarItemsLoader;

import javax.inject.Provider;

/**
 * A factory creating the presenter of the items page (HomeFragment in this package).
 */
public final class ProductModule implements Provider<HomePresenter> {
  private final Provider<SearchInteractor> interactorProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<SimilarItemsLoader> recommendationsProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public ProductModule(Provider<SearchInteractor> interactorProvider,
      Provider<AuthManager> authManagerProvider, Provider<SimilarItemsLoader> recommendationsProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.authManagerProvider = authManagerProvider;
    this.recommendationsProvider = recommendationsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ProductModule create(Provider<SearchInteractor> interactorProvider,
      Provider<AuthManager> authManagerProvider, Provider<SimilarItemsLoader> recommendationsProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ProductModule(interactorProvider, authManagerProvider, recommendationsProvider, analyticsProvider);
  }

  /**
   * Builds the presenter from ready objects, for callers that have no providers, passing the
   * arguments to the constructor in the same order.
   */
  public static HomePresenter newInstance(SearchInteractor interactor, AuthManager authManager,
      SimilarItemsLoader recommendationsInteractor, AnalyticsTracker analytics) {
    return new HomePresenter(interactor, authManager, recommendationsInteractor, analytics);
  }

  @Override
  public HomePresenter get() {
    // Queries the providers in the order interactor, auth manager, loader, tracker, which matches
    // the HomePresenter parameter order.
    return newInstance(interactorProvider.get(), authManagerProvider.get(), recommendationsProvider.get(),
        analyticsProvider.get());
  }
}
