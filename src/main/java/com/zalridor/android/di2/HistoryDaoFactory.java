/*
 * Supplies SalesRepository instances built by ActivityModule.provideSalesRepository from a single
 * SalesApi. Each get() fetches the SalesApi from its provider and passes it through the static
 * proxy, which throws a NullPointerException if the module returns null.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesApi;
import com.zalridor.android.data.api.SalesRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryDaoFactory implements Provider<SalesRepository> {
  private final ActivityModule module;

  private final Provider<SalesApi> reviewDaoProvider;

  public HistoryDaoFactory(ActivityModule module, Provider<SalesApi> reviewDaoProvider) {
    this.module = module;
    this.reviewDaoProvider = reviewDaoProvider;
  }

  @Override
  public SalesRepository get() {
    return proxyProvideHistoryDao(module, reviewDaoProvider.get());
  }

  public static HistoryDaoFactory create(ActivityModule module,
      Provider<SalesApi> reviewDaoProvider) {
    return new HistoryDaoFactory(module, reviewDaoProvider);
  }

  public static SalesRepository proxyProvideHistoryDao(ActivityModule instance,
      SalesApi reviewDao) {
    // Returns the module's result unchanged once it is known to be non-null.
    return Preconditions.checkNotNull(instance.provideSalesRepository(reviewDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
