/*
 * Supplies FavoritesInteractor instances by delegating to
 * ActivityModule.provideFavoritesInteractor. The module and six providers are stored at
 * construction, either directly or through create. Each get() call draws one value from every
 * provider and forwards them through the static proxy. The proxy turns a null module result into a
 * NullPointerException, so get() either returns a non-null interactor or throws.
 */
package com.zalridor.android.di2;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.favorites.list.FavoritesInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailPresenterFactory implements Provider<FavoritesInteractor> {
  private final ActivityModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Supplies the ZalridorRepository passed as the module's second argument.
   */
  private final Provider<ZalridorRepository> itemMapperProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Supplies the AnalyticsTracker passed fourth; the AuthManager comes from analyticsProvider
   * instead.
   */
  private final Provider<AnalyticsTracker> loggerProvider;

  private final Provider<AuthManager> analyticsProvider;

  /**
   * Supplies the FavoritesRepository passed last.
   */
  private final Provider<FavoritesRepository> configStoreProvider;

  public DetailPresenterFactory(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider, Provider<FavoritesRepository> configStoreProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public FavoritesInteractor get() {
    // Providers are queried left to right in the module's parameter order. All six are read on
    // every call, so this factory caches nothing between calls.
    return proxyProvideDetailPresenter(module, itemRepositoryProvider.get(), itemMapperProvider.get(), preferencesProvider.get(), loggerProvider.get(), analyticsProvider.get(), configStoreProvider.get());
  }

  public static DetailPresenterFactory create(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AuthManager> analyticsProvider, Provider<FavoritesRepository> configStoreProvider) {
    return new DetailPresenterFactory(module, itemRepositoryProvider, itemMapperProvider, preferencesProvider, loggerProvider, analyticsProvider, configStoreProvider);
  }

  public static FavoritesInteractor proxyProvideDetailPresenter(ActivityModule instance,
      ItemRepository itemRepository, ZalridorRepository itemMapper, AppPreferences preferences,
      AnalyticsTracker logger, AuthManager analytics, FavoritesRepository configStore) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideFavoritesInteractor(itemRepository, itemMapper, preferences, logger, analytics, configStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
