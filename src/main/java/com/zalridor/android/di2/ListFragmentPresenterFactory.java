/*
 * Supplies SearchInteractor instances by handing an ItemRepository, AppPreferences,
 * AnalyticsTracker, AuthManager and SearchRepository to ActivityModule.provideSearchInteractor.
 * The module and five providers are stored once. Each get() call reads every provider in that
 * order and routes the values through the static proxy. The proxy throws a NullPointerException
 * when the module returns null, so a successful get() always yields a non-null interactor.
 */
package com.zalridor.android.di2;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SearchRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.home.SearchInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider for SearchInteractor. It needs SearchRepository in addition to the item,
 * preference, tracking and auth dependencies.
 */
public final class ListFragmentPresenterFactory implements Provider<SearchInteractor> {
  private final ActivityModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Supplies the AnalyticsTracker passed third.
   */
  private final Provider<AnalyticsTracker> loggerProvider;

  /**
   * Supplies the AuthManager passed fourth.
   */
  private final Provider<AuthManager> analyticsProvider;

  /**
   * Supplies the SearchRepository from the data.aliexpress package, passed last. It is a different
   * type from the data.api SearchRepository that PriceDaoFactory produces.
   */
  private final Provider<SearchRepository> notificationRepositoryProvider;

  public ListFragmentPresenterFactory(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider,
      Provider<SearchRepository> notificationRepositoryProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public SearchInteractor get() {
    // Providers are read left to right on every call; this factory keeps no instance between
    // calls.
    return proxyProvideListFragmentPresenter(module, itemRepositoryProvider.get(), preferencesProvider.get(), loggerProvider.get(), analyticsProvider.get(), notificationRepositoryProvider.get());
  }

  public static ListFragmentPresenterFactory create(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider,
      Provider<SearchRepository> notificationRepositoryProvider) {
    return new ListFragmentPresenterFactory(module, itemRepositoryProvider, preferencesProvider, loggerProvider, analyticsProvider, notificationRepositoryProvider);
  }

  public static SearchInteractor proxyProvideListFragmentPresenter(ActivityModule instance,
      ItemRepository itemRepository, AppPreferences preferences, AnalyticsTracker logger,
      AuthManager analytics, SearchRepository notificationRepository) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideSearchInteractor(itemRepository, preferences, logger, analytics, notificationRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
