/*
 * Supplies ClipboardInteractor instances by delegating to ViewModule.provideCartPresenter with an
 * AppPreferences and an AliexpressRepository. Each get() call reads both providers and routes the
 * values through the static proxy, which throws a NullPointerException if the module returns null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.view.clipboard.ClipboardInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CartPresenterFactory implements Provider<ClipboardInteractor> {
  private final ViewModule module;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<AliexpressRepository> orderRepositoryProvider;

  public CartPresenterFactory(ViewModule module, Provider<AppPreferences> preferencesProvider,
      Provider<AliexpressRepository> orderRepositoryProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public ClipboardInteractor get() {
    // Preferences are fetched before the repository, which matches the order of the module
    // method's parameters.
    return proxyProvideCartPresenter(module, preferencesProvider.get(), orderRepositoryProvider.get());
  }

  public static CartPresenterFactory create(ViewModule module,
      Provider<AppPreferences> preferencesProvider,
      Provider<AliexpressRepository> orderRepositoryProvider) {
    return new CartPresenterFactory(module, preferencesProvider, orderRepositoryProvider);
  }

  public static ClipboardInteractor proxyProvideCartPresenter(ViewModule instance,
      AppPreferences preferences, AliexpressRepository orderRepository) {
    // A null from the module fails here with a NullPointerException rather than reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideCartPresenter(preferences, orderRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
