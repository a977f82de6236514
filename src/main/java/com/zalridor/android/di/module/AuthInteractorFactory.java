/*
 * Supplies an AuthInteractor from an ActivityModule. get() asks each of its five providers for an
 * instance and passes them to proxyProvideAuthInteractor, which calls the module's
 * provideAuthInteractor. Nothing is cached here, so every get() yields whatever the module returns
 * for that call, and any sharing would have to come from a wrapper around this factory.
 */
package com.zalridor.android.di.module;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.di2.ActivityModule;
import com.zalridor.android.view.auth.AuthInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthInteractorFactory implements Provider<AuthInteractor> {
  private final ActivityModule module;
  private final Provider<ItemRepository> itemRepositoryProvider;
  private final Provider<ZalridorRepository> zalridorRepositoryProvider;
  private final Provider<SyncRepository> syncRepositoryProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  public AuthInteractorFactory(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> zalridorRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<AuthManager> authManagerProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.zalridorRepositoryProvider = zalridorRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  @Override
  public AuthInteractor get() {
    // Providers are resolved in the order of the module method's parameters, and each is asked
    // once per call, so their own construction happens before the module method runs.
    return proxyProvideAuthInteractor(module, itemRepositoryProvider.get(), zalridorRepositoryProvider.get(), syncRepositoryProvider.get(), authManagerProvider.get(), favoritesRepositoryProvider.get());
  }

  public static AuthInteractorFactory create(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ZalridorRepository> zalridorRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<AuthManager> authManagerProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    // Equivalent to calling the constructor; no argument is checked for null here.
    return new AuthInteractorFactory(module, itemRepositoryProvider, zalridorRepositoryProvider, syncRepositoryProvider, authManagerProvider, favoritesRepositoryProvider);
  }

  public static AuthInteractor proxyProvideAuthInteractor(ActivityModule instance,
      ItemRepository itemRepository, ZalridorRepository zalridorRepository,
      SyncRepository syncRepository, AuthManager authManager, FavoritesRepository favoritesRepository) {
    // A null result from the module becomes a NullPointerException with this message, so a null
    // never leaves this provider.
    return Preconditions.checkNotNull(instance.provideAuthInteractor(itemRepository, zalridorRepository, syncRepository, authManager, favoritesRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
