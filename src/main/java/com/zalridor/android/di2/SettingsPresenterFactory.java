/*
 * Supplies SettingsInteractor instances by passing a SyncRepository and a CurrencyInfo to
 * ViewModule.provideSettingsPresenter. Each get() call reads both providers and uses the static
 * proxy, which throws a NullPointerException if the module returns null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.view.settings.SettingsInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Provider<SettingsInteractor> {
  private final ViewModule module;

  /**
   * Supplies the SyncRepository; AccountRepositoryFactory in this package is one Provider of this
   * type.
   */
  private final Provider<SyncRepository> accountRepositoryProvider;

  /**
   * Supplies the CurrencyInfo passed second.
   */
  private final Provider<CurrencyInfo> themeStoreProvider;

  public SettingsPresenterFactory(ViewModule module,
      Provider<SyncRepository> accountRepositoryProvider,
      Provider<CurrencyInfo> themeStoreProvider) {
    this.module = module;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.themeStoreProvider = themeStoreProvider;
  }

  @Override
  public SettingsInteractor get() {
    return proxyProvideSettingsPresenter(module, accountRepositoryProvider.get(), themeStoreProvider.get());
  }

  public static SettingsPresenterFactory create(ViewModule module,
      Provider<SyncRepository> accountRepositoryProvider,
      Provider<CurrencyInfo> themeStoreProvider) {
    return new SettingsPresenterFactory(module, accountRepositoryProvider, themeStoreProvider);
  }

  public static SettingsInteractor proxyProvideSettingsPresenter(ViewModule instance,
      SyncRepository accountRepository, CurrencyInfo themeStore) {
    // ViewModule.provideSettingsPresenter constructs a new SettingsInteractor, so with the module
    // as shown this check never fails.
    return Preconditions.checkNotNull(instance.provideSettingsPresenter(accountRepository, themeStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
