package com.zalridor.android.view.injection.factory;

import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.store.LocalDataRepository;

/**
 * Keeps providers rather than instances, so every get() builds a new SimilarItemsLoader.
 */
public final class RepositoryFactory implements j.a.a {
    private final j.a.a<ItemRepository> repositoryProvider;
    private final j.a.a<LocalDataRepository> apiServiceProvider;

    public RepositoryFactory(j.a.a<ItemRepository> repositoryProvider, j.a.a<LocalDataRepository> apiServiceProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public SimilarItemsLoader get() {
        // Both providers are asked on every call, item repository first, then local data. Each
        // loader receives whatever they supply at that moment.
        return newInstance(repositoryProvider.get(), apiServiceProvider.get());
    }

    public static RepositoryFactory create(j.a.a<ItemRepository> repositoryProvider,
                                           j.a.a<LocalDataRepository> apiServiceProvider) {
        return new RepositoryFactory(repositoryProvider, apiServiceProvider);
    }

    /**
     * Builds a loader from instances already in hand, without going through any provider.
     */
    public static SimilarItemsLoader newInstance(ItemRepository repository, LocalDataRepository apiService) {
        return new SimilarItemsLoader(repository, apiService);
    }
}
