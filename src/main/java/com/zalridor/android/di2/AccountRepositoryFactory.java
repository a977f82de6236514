/*
 * Supplies SyncRepository instances for dependency injection by delegating to
 * ContextModule2.provideAccountRepository. The constructor, or the static create method, stores
 * the module and five providers. Each get() call pulls one value from every provider and hands
 * them to the static proxy method. The proxy calls the module and turns a null result into a
 * NullPointerException, so get() never returns null. The proxy can also be called directly with
 * values that are already resolved, which skips the providers.
 */
package com.zalridor.android.di2;

import android.content.Context;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.data.api.ApiRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountRepositoryFactory implements Provider<SyncRepository> {
  private final ContextModule2 module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ApiRepository that becomes the module's second argument.
   */
  private final Provider<ApiRepository> localSourceProvider;

  /**
   * Supplies the LocalDataRepository that becomes the module's third argument.
   */
  private final Provider<LocalDataRepository> remoteSourceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AuthManager> analyticsProvider;

  public AccountRepositoryFactory(ContextModule2 module, Provider<Context> contextProvider,
      Provider<ApiRepository> localSourceProvider,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AuthManager> analyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SyncRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order. A
    // provider that throws stops the call before the module is reached.
    return proxyProvideAccountRepository(module, contextProvider.get(), localSourceProvider.get(), remoteSourceProvider.get(), preferencesProvider.get(), analyticsProvider.get());
  }

  public static AccountRepositoryFactory create(ContextModule2 module,
      Provider<Context> contextProvider, Provider<ApiRepository> localSourceProvider,
      Provider<LocalDataRepository> remoteSourceProvider,
      Provider<AppPreferences> preferencesProvider, Provider<AuthManager> analyticsProvider) {
    return new AccountRepositoryFactory(module, contextProvider, localSourceProvider, remoteSourceProvider, preferencesProvider, analyticsProvider);
  }

  public static SyncRepository proxyProvideAccountRepository(ContextModule2 instance, Context context,
      ApiRepository synchronizer, LocalDataRepository localDataRepository,
      AppPreferences preferences, AuthManager analytics) {
    // Dagger's checkNotNull throws a NullPointerException with this message when the module
    // returns null. Otherwise it returns the value unchanged.
    return Preconditions.checkNotNull(instance.provideAccountRepository(context, synchronizer, localDataRepository, preferences, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
