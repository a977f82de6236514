/*
 * Supplies ItemRepository instances by delegating to RepositoryModule.provideItemRepository. That
 * method constructs a new ItemRepository from a LocalDataRepository, an ApiRepository, an
 * AppPreferences and an AnalyticsTracker. The module and four providers are fixed at construction.
 * Each get() queries all four providers and passes the values through the static proxy, which
 * turns a null module result into a NullPointerException.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ItemRepositoryFactory implements Provider<ItemRepository> {
  private final RepositoryModule module;

  /**
   * Supplies the LocalDataRepository given first to the module.
   */
  private final Provider<LocalDataRepository> localSourceProvider;

  /**
   * Supplies the ApiRepository given second to the module.
   */
  private final Provider<ApiRepository> remoteSourceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AnalyticsTracker> loggerProvider;

  public ItemRepositoryFactory(RepositoryModule module,
      Provider<LocalDataRepository> localSourceProvider,
      Provider<ApiRepository> remoteSourceProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    this.module = module;
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ItemRepository get() {
    // Nothing is cached here: each call re-reads every provider and calls the module again, and
    // RepositoryModule builds a new ItemRepository each time.
    return proxyProvideItemRepository(module, localSourceProvider.get(), remoteSourceProvider.get(), preferencesProvider.get(), loggerProvider.get());
  }

  public static ItemRepositoryFactory create(RepositoryModule module,
      Provider<LocalDataRepository> localSourceProvider,
      Provider<ApiRepository> remoteSourceProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    return new ItemRepositoryFactory(module, localSourceProvider, remoteSourceProvider, preferencesProvider, loggerProvider);
  }

  public static ItemRepository proxyProvideItemRepository(RepositoryModule instance,
      LocalDataRepository localSource, ApiRepository remoteSource, AppPreferences preferences,
      AnalyticsTracker logger) {
    // Can be called with values that are already resolved, skipping the providers; the null check
    // still applies.
    return Preconditions.checkNotNull(instance.provideItemRepository(localSource, remoteSource, preferences, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
