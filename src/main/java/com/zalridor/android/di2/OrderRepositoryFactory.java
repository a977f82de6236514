/*
 * Supplies AliexpressRepository instances by passing a LocalDataRepository, ApiRepository,
 * AnalyticsTracker, AliItemLoader and the data.api SearchRepository to
 * ActivityModule.provideAliexpressRepository. Each get() reads the five providers in that order
 * and forwards the values through the static proxy. The proxy throws a NullPointerException if the
 * module returns null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.AliItemLoader;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.SearchRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OrderRepositoryFactory implements Provider<AliexpressRepository> {
  private final ActivityModule module;

  /**
   * Supplies the LocalDataRepository, the module's first argument.
   */
  private final Provider<LocalDataRepository> remoteSourceProvider;

  /**
   * Supplies the ApiRepository, the module's second argument.
   */
  private final Provider<ApiRepository> localSourceProvider;

  private final Provider<AnalyticsTracker> loggerProvider;

  /**
   * Supplies the AliItemLoader passed fourth.
   */
  private final Provider<AliItemLoader> settingsDaoProvider;

  /**
   * Supplies the data.api SearchRepository passed last, which is the type PriceDaoFactory
   * produces.
   */
  private final Provider<SearchRepository> priceDaoProvider;

  public OrderRepositoryFactory(ActivityModule module,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<ApiRepository> localSourceProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AliItemLoader> settingsDaoProvider, Provider<SearchRepository> priceDaoProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.localSourceProvider = localSourceProvider;
    this.loggerProvider = loggerProvider;
    this.settingsDaoProvider = settingsDaoProvider;
    this.priceDaoProvider = priceDaoProvider;
  }

  @Override
  public AliexpressRepository get() {
    // All five providers are queried on every call, in the module's parameter order; nothing is
    // cached here.
    return proxyProvideOrderRepository(module, remoteSourceProvider.get(), localSourceProvider.get(), loggerProvider.get(), settingsDaoProvider.get(), priceDaoProvider.get());
  }

  public static OrderRepositoryFactory create(ActivityModule module,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<ApiRepository> localSourceProvider, Provider<AnalyticsTracker> loggerProvider,
      Provider<AliItemLoader> settingsDaoProvider, Provider<SearchRepository> priceDaoProvider) {
    return new OrderRepositoryFactory(module, remoteSourceProvider, localSourceProvider, loggerProvider, settingsDaoProvider, priceDaoProvider);
  }

  public static AliexpressRepository proxyProvideOrderRepository(ActivityModule instance,
      LocalDataRepository remoteSource, ApiRepository localSource, AnalyticsTracker logger,
      AliItemLoader settingsDao, SearchRepository priceDao) {
    // Throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(instance.provideAliexpressRepository(remoteSource, localSource, logger, settingsDao, priceDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
