/*
 * Supplies HomeInteractor instances by delegating to ActivityModule.provideHomeInteractor with
 * seven dependencies: ItemRepository, ZalridorRepository, AppPreferences, AnalyticsTracker,
 * AuthManager, FavoritesRepository and CurrencyRepository. The first six match
 * DetailPresenterFactory's dependencies in the same order. The constructor or create stores the
 * module and the providers. Each get() reads all seven providers in order and passes them through
 * the static proxy, which throws a NullPointerException on a null module result.
 */
package com.zalridor.android.di2;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.CurrencyRepository;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.homepage.HomeInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProductPresenterFactory implements Provider<HomeInteractor> {
  private final ActivityModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Supplies the ZalridorRepository passed second.
   */
  private final Provider<ZalridorRepository> itemMapperProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Supplies the AnalyticsTracker passed fourth.
   */
  private final Provider<AnalyticsTracker> loggerProvider;

  /**
   * Supplies the AuthManager passed fifth.
   */
  private final Provider<AuthManager> analyticsProvider;

  /**
   * Supplies the FavoritesRepository passed sixth.
   */
  private final Provider<FavoritesRepository> configStoreProvider;

  /**
   * Supplies the CurrencyRepository passed last, the one dependency that DetailPresenterFactory
   * does not take.
   */
  private final Provider<CurrencyRepository> appConfigProvider;

  public ProductPresenterFactory(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider, Provider<FavoritesRepository> configStoreProvider,
      Provider<CurrencyRepository> appConfigProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configStoreProvider = configStoreProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public HomeInteractor get() {
    // Java evaluates these arguments left to right, so a provider that throws prevents the later
    // providers from being read.
    return proxyProvideProductPresenter(module, itemRepositoryProvider.get(), itemMapperProvider.get(), preferencesProvider.get(), loggerProvider.get(), analyticsProvider.get(), configStoreProvider.get(), appConfigProvider.get());
  }

  public static ProductPresenterFactory create(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider, Provider<FavoritesRepository> configStoreProvider,
      Provider<CurrencyRepository> appConfigProvider) {
    return new ProductPresenterFactory(module, itemRepositoryProvider, itemMapperProvider, preferencesProvider, loggerProvider, analyticsProvider, configStoreProvider, appConfigProvider);
  }

  public static HomeInteractor proxyProvideProductPresenter(ActivityModule instance,
      ItemRepository itemRepository, ZalridorRepository itemMapper, AppPreferences preferences,
      AnalyticsTracker logger, AuthManager analytics, FavoritesRepository configStore,
      CurrencyRepository appConfig) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideHomeInteractor(itemRepository, itemMapper, preferences, logger, analytics, configStore, appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
