/*
 * Supplies GearbestItemLoader instances by delegating to ActivityModule.provideGearbestItemLoader
 * with a LocalDataRepository, ApiRepository, AppPreferences, AnalyticsTracker and GearBestScraper.
 * The module and five providers are stored once. Each get() reads all five in that order and
 * forwards them through the static proxy. The proxy throws a NullPointerException if the module
 * returns null, so get() never hands out null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.GearbestItemLoader;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.GearBestScraper;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PriceRepositoryFactory implements Provider<GearbestItemLoader> {
  private final ActivityModule module;

  /**
   * Supplies the LocalDataRepository passed first.
   */
  private final Provider<LocalDataRepository> remoteSourceProvider;

  /**
   * Supplies the ApiRepository passed second.
   */
  private final Provider<ApiRepository> localSourceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AnalyticsTracker> loggerProvider;

  /**
   * Supplies the GearBestScraper passed last.
   */
  private final Provider<GearBestScraper> cacheDaoProvider;

  public PriceRepositoryFactory(ActivityModule module,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<ApiRepository> localSourceProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider, Provider<GearBestScraper> cacheDaoProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.localSourceProvider = localSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.cacheDaoProvider = cacheDaoProvider;
  }

  @Override
  public GearbestItemLoader get() {
    // Each call re-queries every provider, so this factory holds no instance of its own.
    return proxyProvidePriceRepository(module, remoteSourceProvider.get(), localSourceProvider.get(), preferencesProvider.get(), loggerProvider.get(), cacheDaoProvider.get());
  }

  public static PriceRepositoryFactory create(ActivityModule module,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<ApiRepository> localSourceProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider, Provider<GearBestScraper> cacheDaoProvider) {
    return new PriceRepositoryFactory(module, remoteSourceProvider, localSourceProvider, preferencesProvider, loggerProvider, cacheDaoProvider);
  }

  public static GearbestItemLoader proxyProvidePriceRepository(ActivityModule instance,
      LocalDataRepository remoteSource, ApiRepository localSource, AppPreferences preferences,
      AnalyticsTracker logger, GearBestScraper cacheDao) {
    // The argument order follows the parameters of provideGearbestItemLoader. A null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideGearbestItemLoader(remoteSource, localSource, preferences, logger, cacheDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
