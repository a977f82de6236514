/*
 * Provides SimilarItemsLoader objects built from an ItemRepository and a LocalDataRepository. Each
 * get() call pulls one value from each stored provider, the repository first, and hands both to
 * newInstance, which constructs a new loader.
 */
package com.zalridor.android.view.injection.factory;

import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import javax.inject.Provider;

public final class RepositoryFactory implements Provider<SimilarItemsLoader> {
    private final Provider<ItemRepository> repositoryProvider;
    private final Provider<LocalDataRepository> apiServiceProvider;

    public RepositoryFactory(Provider<ItemRepository> repositoryProvider, Provider<LocalDataRepository> apiServiceProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public SimilarItemsLoader get() {
        // Argument order matters: the ItemRepository value goes first and the LocalDataRepository
        // value second, matching the SimilarItemsLoader constructor.
        return newInstance(repositoryProvider.get(), apiServiceProvider.get());
    }

    public static RepositoryFactory create(Provider<ItemRepository> repositoryProvider,
                                           Provider<LocalDataRepository> apiServiceProvider) {
        return new RepositoryFactory(repositoryProvider, apiServiceProvider);
    }

    public static SimilarItemsLoader newInstance(ItemRepository repository, LocalDataRepository apiService) {
        return new SimilarItemsLoader(repository, apiService);
    }
}
