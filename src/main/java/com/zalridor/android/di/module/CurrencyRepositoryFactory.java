/*
 * Supplies a CurrencyRepository through ActivityModule.provideCurrencyRepository. get() resolves
 * the local data, API, AliItemLoader, preferences and analytics providers, then passes them to the
 * static proxy that calls the module. Nothing is cached, so each get() yields the module's result
 * for that call unless something outside wraps this factory.
 */
package com.zalridor.android.di.module;

import com.zalridor.android.data.CurrencyRepository;
import com.zalridor.android.data.api.AliItemLoader;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.di2.ActivityModule;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CurrencyRepositoryFactory implements Provider<CurrencyRepository> {
  private final ActivityModule module;
  private final Provider<LocalDataRepository> localSourceProvider;
  private final Provider<ApiRepository> remoteSourceProvider;
  private final Provider<AliItemLoader> itemLoaderProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<AnalyticsTracker> loggerProvider;

  public CurrencyRepositoryFactory(ActivityModule module,
      Provider<LocalDataRepository> localSourceProvider, Provider<ApiRepository> remoteSourceProvider,
      Provider<AliItemLoader> itemLoaderProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    this.module = module;
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.itemLoaderProvider = itemLoaderProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CurrencyRepository get() {
    // All five providers are resolved on every call, in parameter order, before the module method
    // runs.
    return proxyProvideCurrencyRepository(module, localSourceProvider.get(), remoteSourceProvider.get(), itemLoaderProvider.get(), preferencesProvider.get(), loggerProvider.get());
  }

  public static CurrencyRepositoryFactory create(ActivityModule module,
      Provider<LocalDataRepository> localSourceProvider, Provider<ApiRepository> remoteSourceProvider,
      Provider<AliItemLoader> itemLoaderProvider, Provider<AppPreferences> preferencesProvider,
      Provider<AnalyticsTracker> loggerProvider) {
    // Equivalent to the constructor; none of the providers is checked for null here.
    return new CurrencyRepositoryFactory(module, localSourceProvider, remoteSourceProvider, itemLoaderProvider, preferencesProvider, loggerProvider);
  }

  public static CurrencyRepository proxyProvideCurrencyRepository(ActivityModule instance,
      LocalDataRepository localSource, ApiRepository remoteSource, AliItemLoader itemLoader,
      AppPreferences preferences, AnalyticsTracker logger) {
    // Lets a caller that already holds the instances skip the providers. A null from the module
    // still becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideCurrencyRepository(localSource, remoteSource, itemLoader, preferences, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
