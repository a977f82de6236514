/*
 * Creates SearchPresenter instances from a SearchViewModel and an AnalyticsTracker. The
 * constructor and create only store the two providers. Each get() call pulls a value from both
 * providers and hands them to newInstance, so every call builds a new presenter.
 */
package com.zalridor.android.view.search;

import com.zalridor.android.util.analytics.AnalyticsTracker;

import javax.inject.Provider;

/**
 * A factory creating the presenter of the search screen.
 */
public final class SearchPresenterFactory implements Provider<SearchPresenter> {
  private final Provider<SearchViewModel> dataProvider;

  private final Provider<AnalyticsTracker> helperProvider;

  public SearchPresenterFactory(Provider<SearchViewModel> dataProvider,
      Provider<AnalyticsTracker> helperProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
  }

  public static SearchPresenterFactory create(Provider<SearchViewModel> dataProvider,
      Provider<AnalyticsTracker> helperProvider) {
    return new SearchPresenterFactory(dataProvider, helperProvider);
  }

  /**
   * Builds a presenter directly from given values, without going through providers.
   */
  public static SearchPresenter newInstance(SearchViewModel data, AnalyticsTracker helper) {
    return new SearchPresenter(data, helper);
  }

  @Override
  public SearchPresenter get() {
    return newInstance(dataProvider.get(), helperProvider.get());
  }
}
