/*
 * Supplies the data.api SearchRepository built by ActivityModule.provideSearchRepository from an
 * ApolloClient and a SalesCallback. Each get() call reads both providers and passes them through
 * the static proxy, which rejects a null module result with a NullPointerException.
 */
package com.zalridor.android.di2;

import com.zalridor.android.data.api.SalesCallback;
import com.zalridor.android.data.api.SearchRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.apollographql.apollo.ApolloClient;

/**
 * Provider for SearchRepository. The ApolloClient value is passed to the module as it comes from its
 * provider.
 */
public final class PriceDaoFactory implements Provider<SearchRepository> {
  private final ActivityModule module;

  private final Provider<ApolloClient> databaseProvider;

  /**
   * Supplies the SalesCallback, the module's second argument.
   */
  private final Provider<SalesCallback> wishlistDaoProvider;

  public PriceDaoFactory(ActivityModule module, Provider<ApolloClient> databaseProvider,
      Provider<SalesCallback> wishlistDaoProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.wishlistDaoProvider = wishlistDaoProvider;
  }

  @Override
  public SearchRepository get() {
    // The ApolloClient provider is read before the SalesCallback provider, in the module's
    // parameter order.
    return proxyProvidePriceDao(module, databaseProvider.get(), wishlistDaoProvider.get());
  }

  public static PriceDaoFactory create(ActivityModule module, Provider<ApolloClient> databaseProvider,
      Provider<SalesCallback> wishlistDaoProvider) {
    return new PriceDaoFactory(module, databaseProvider, wishlistDaoProvider);
  }

  public static SearchRepository proxyProvidePriceDao(ActivityModule instance, ApolloClient database,
      SalesCallback wishlistDao) {
    // A null from the module surfaces here as a NullPointerException, not later at the injection
    // site.
    return Preconditions.checkNotNull(instance.provideSearchRepository(database, wishlistDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
