/*
 * Supplies SalesInteractor instances by passing an ItemRepository and a SalesRepository to
 * ActivityModule.provideSalesInteractor. Each get() call reads both providers and uses the static
 * proxy, which throws a NullPointerException on a null module result.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.api.SalesRepository;
import com.zalridor.android.view.sales.SalesInteractor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DialogPresenterFactory implements Provider<SalesInteractor> {
  private final ActivityModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Supplies the SalesRepository, the module's second argument; HistoryDaoFactory in this package
   * is one Provider of this type.
   */
  private final Provider<SalesRepository> historyDaoProvider;

  public DialogPresenterFactory(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SalesRepository> historyDaoProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.historyDaoProvider = historyDaoProvider;
  }

  @Override
  public SalesInteractor get() {
    return proxyProvideDialogPresenter(module, itemRepositoryProvider.get(), historyDaoProvider.get());
  }

  public static DialogPresenterFactory create(ActivityModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SalesRepository> historyDaoProvider) {
    return new DialogPresenterFactory(module, itemRepositoryProvider, historyDaoProvider);
  }

  public static SalesInteractor proxyProvideDialogPresenter(ActivityModule instance,
      ItemRepository itemRepository, SalesRepository historyDao) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideSalesInteractor(itemRepository, historyDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
