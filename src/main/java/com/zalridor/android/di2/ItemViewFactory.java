/*
 * Supplies ItemInteractor instances by delegating to ActivityModule.provideItemInteractor with six
 * dependencies: AppPreferences, AliexpressRepository, ZalridorRepository, GearbestItemLoader,
 * ItemRepository and AuthManager. The constructor or create stores the module and one provider per
 * dependency. Each get() call reads every provider once, in that order, and hands the values to
 * the static proxy. The proxy throws a NullPointerException if the module returns null, so get()
 * never returns null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.GearbestItemLoader;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.view.item.ItemInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ItemViewFactory implements Provider<ItemInteractor> {
  private final ActivityModule module;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Supplies the AliexpressRepository; the proxy receives it as orderRepository and passes it
   * second.
   */
  private final Provider<AliexpressRepository> cartRepositoryProvider;

  private final Provider<ZalridorRepository> itemMapperProvider;

  /**
   * Supplies the GearbestItemLoader passed fourth; PriceRepositoryFactory in this package is one
   * Provider of this type.
   */
  private final Provider<GearbestItemLoader> priceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Supplies the AuthManager passed last.
   */
  private final Provider<AuthManager> analyticsProvider;

  public ItemViewFactory(ActivityModule module, Provider<AppPreferences> preferencesProvider,
      Provider<AliexpressRepository> cartRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<GearbestItemLoader> priceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<AuthManager> analyticsProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.itemMapperProvider = itemMapperProvider;
    this.priceRepositoryProvider = priceRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ItemInteractor get() {
    // Every call re-reads all six providers, so each repeated get() makes a fresh module call.
    return proxyProvideItemView(module, preferencesProvider.get(), cartRepositoryProvider.get(), itemMapperProvider.get(), priceRepositoryProvider.get(), itemRepositoryProvider.get(), analyticsProvider.get());
  }

  public static ItemViewFactory create(ActivityModule module,
      Provider<AppPreferences> preferencesProvider,
      Provider<AliexpressRepository> cartRepositoryProvider,
      Provider<ZalridorRepository> itemMapperProvider,
      Provider<GearbestItemLoader> priceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<AuthManager> analyticsProvider) {
    return new ItemViewFactory(module, preferencesProvider, cartRepositoryProvider, itemMapperProvider, priceRepositoryProvider, itemRepositoryProvider, analyticsProvider);
  }

  public static ItemInteractor proxyProvideItemView(ActivityModule instance,
      AppPreferences preferences, AliexpressRepository orderRepository, ZalridorRepository itemMapper,
      GearbestItemLoader priceRepository, ItemRepository itemRepository, AuthManager analytics) {
    // The argument order must follow the parameter list of provideItemInteractor. A null result
    // throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideItemInteractor(preferences, orderRepository, itemMapper, priceRepository, itemRepository, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
