/*
 * Builds the application-wide object graph and hands out its shared instances. Builder.build takes
 * the caller's AppModule, creates the stateless modules itself, and the constructor runs
 * initialize once to wire one provider per type. Module factories and four nested Provider classes
 * do the construction, and each is wrapped so that its first get() builds the object. Dependencies
 * pass as Provider references, so the first request for a late type such as FavoritesRepository
 * builds every earlier type it needs. The AppComponent getters are the only way out of the graph.
 */
package com.zalridor.android.di;

import android.content.Context;

import com.apollographql.apollo.ApolloClient;
import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.auth.SessionStore;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.InstallTracker;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.UserApi;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.di2.AccountRepositoryFactory;
import com.zalridor.android.di2.AppModule;
import com.zalridor.android.di2.BusFactory;
import com.zalridor.android.di2.CacheStoreFactory;
import com.zalridor.android.di2.ContextFactory;
import com.zalridor.android.di2.ContextModule2;
import com.zalridor.android.di2.ContextModule3;
import com.zalridor.android.di2.DataManagerFactory;
import com.zalridor.android.di2.DataModule2;
import com.zalridor.android.di2.ItemRepositoryFactory;
import com.zalridor.android.di2.LocalSourceFactory;
import com.zalridor.android.di2.NetworkModule3;
import com.zalridor.android.di2.RemoteSourceFactory;
import com.zalridor.android.di2.RepositoryModule;
import com.zalridor.android.di2.SearchApiFactory;
import com.zalridor.android.di2.SettingsFactory;
import com.zalridor.android.di2.StorageFactory;
import com.zalridor.android.di2.StorageModule;
import com.zalridor.android.di2.UtilityModule;
import com.zalridor.android.util.analytics.AnalyticsTracker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Application component, built once by App. Every object is a singleton of this component: each
 * provider is wrapped in DoubleCheck, so it is created on first use and shared afterwards. The
 * activity component (DaggerAppComponent) reads these through the AppComponent getters.
 */
public final class DaggerApplicationComponent implements AppComponent {
  /**
   * Assigned only in initialize, which the constructor runs, so every field is set before any
   * getter can be called; nothing reassigns them afterwards.
   */
  private Provider<Context> contextProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<InstallTracker> installTrackerProvider;
  private Provider<LocalDataRepository> localDataRepositoryProvider;
  private Provider<UserApi> userApiProvider;
  private Provider<ApolloClient> apolloClientProvider;
  private Provider<ApiRepository> apiRepositoryProvider;
  private Provider<SessionStore> sessionStoreProvider;
  private Provider<ZalridorRepository> zalridorRepositoryProvider;
  private Provider<AuthManager> authManagerProvider;
  private Provider<CurrencyInfo> currencyInfoProvider;
  private Provider<ItemRepository> itemRepositoryProvider;
  private Provider<SyncRepository> syncRepositoryProvider;
  private Provider<FavoritesRepository> favoritesRepositoryProvider;

  /**
   * Private, so the only way in is Builder.build, which passes a checked AppModule and freshly
   * created instances of every other module, so no argument here is null.
   */
  private DaggerApplicationComponent(
      AppModule appModule,
      StorageModule storageModule,
      UtilityModule utilityModule,
      DataModule2 dataModule2,
      NetworkModule3 networkModule3,
      ContextModule3 contextModule3,
      RepositoryModule repositoryModule,
      ContextModule2 contextModule2) {
    initialize(appModule, storageModule, utilityModule, dataModule2, networkModule3, contextModule3,
        repositoryModule, contextModule2);
  }

  /**
   * Returns a new Builder on each call; builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Each provider is assigned after every provider it takes.
  private void initialize(
      final AppModule appModule,
      final StorageModule storageModule,
      final UtilityModule utilityModule,
      final DataModule2 dataModule2,
      final NetworkModule3 networkModule3,
      final ContextModule3 contextModule3,
      final RepositoryModule repositoryModule,
      final ContextModule2 contextModule2) {
    // Every provider below that needs a Context takes this field, so the whole graph shares the
    // one Context this provider yields.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule));
    // Java passes the field's current value, so contextProvider must already be assigned; swapping
    // this statement with the one above would leave the factory holding null.
    this.appPreferencesProvider =
        DoubleCheck.provider(StorageFactory.create(storageModule, contextProvider));
    this.analyticsTrackerProvider =
        DoubleCheck.provider(
            SettingsFactory.create(utilityModule, contextProvider, appPreferencesProvider));
    // Follows analyticsTrackerProvider because it takes that provider.
    this.installTrackerProvider =
        DoubleCheck.provider(
            CacheStoreFactory.create(dataModule2, contextProvider, analyticsTrackerProvider));
    this.localDataRepositoryProvider =
        DoubleCheck.provider(
            LocalSourceFactory.create(appModule, contextProvider, appPreferencesProvider));
    // userApi and apolloClient take no other provider, so they only need to precede apiRepository,
    // the first provider that takes them.
    this.userApiProvider = DoubleCheck.provider(SearchApiFactory.create(networkModule3));
    this.apolloClientProvider = DoubleCheck.provider(BusFactory.create(contextModule3));
    // zalridorRepository, itemRepository and syncRepository all take this provider, so it must be
    // assigned before any of them.
    this.apiRepositoryProvider =
        DoubleCheck.provider(
            RemoteSourceFactory.create(
                appModule, userApiProvider, apolloClientProvider, appPreferencesProvider));
    // Both zalridorRepository and authManager take this provider, so through the wrapper they
    // receive the same SessionStore instance.
    this.sessionStoreProvider =
        DoubleCheck.provider(new SessionStoreFactory(appPreferencesProvider));
    // Must precede authManager, which takes it; the first getAuthManager() therefore builds, if
    // not yet built, preferences, UserApi, the GraphQL client, apiRepository, local data and the
    // session store before the AuthManager itself.
    this.zalridorRepositoryProvider =
        DoubleCheck.provider(
            new ZalridorRepositoryFactory(
                apiRepositoryProvider, localDataRepositoryProvider, appPreferencesProvider,
                sessionStoreProvider));
    this.authManagerProvider =
        DoubleCheck.provider(
            new AuthManagerFactory(
                zalridorRepositoryProvider, sessionStoreProvider, appPreferencesProvider));
    // Takes only local data, so building a CurrencyInfo never constructs apiRepository or the
    // network types.
    this.currencyInfoProvider =
        DoubleCheck.provider(new CurrencyInfoFactory(localDataRepositoryProvider));
    this.itemRepositoryProvider =
        DoubleCheck.provider(
            ItemRepositoryFactory.create(
                repositoryModule, localDataRepositoryProvider, apiRepositoryProvider,
                appPreferencesProvider, analyticsTrackerProvider));
    // Must follow authManager, which it takes, and precede favoritesRepository, which takes it.
    this.syncRepositoryProvider =
        DoubleCheck.provider(
            AccountRepositoryFactory.create(
                contextModule2, contextProvider, apiRepositoryProvider, localDataRepositoryProvider,
                appPreferencesProvider, authManagerProvider));
    // Assigned last because it takes the most providers. Its first get() builds every other type
    // except installTracker and currencyInfo, since neither is on its dependency chain.
    this.favoritesRepositoryProvider =
        DoubleCheck.provider(
            DataManagerFactory.create(
                appModule, appPreferencesProvider, analyticsTrackerProvider, itemRepositoryProvider,
                zalridorRepositoryProvider, syncRepositoryProvider));
  }

  @Override
  public ApolloClient getApolloClient() {
    // Like every getter here, the first call builds the instance and later calls return that same
    // object.
    return apolloClientProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analyticsTrackerProvider.get();
  }

  @Override
  public ZalridorRepository getZalridorRepository() {
    return zalridorRepositoryProvider.get();
  }

  @Override
  public LocalDataRepository getLocalDataRepository() {
    return localDataRepositoryProvider.get();
  }

  @Override
  public AppPreferences getAppPreferences() {
    return appPreferencesProvider.get();
  }

  @Override
  public AuthManager getAuthManager() {
    return authManagerProvider.get();
  }

  @Override
  public FavoritesRepository getFavoritesRepository() {
    return favoritesRepositoryProvider.get();
  }

  @Override
  public CurrencyInfo getCurrencyInfo() {
    // Nothing in the graph takes currencyInfoProvider, so only this getter can trigger its
    // creation.
    return currencyInfoProvider.get();
  }

  @Override
  public SyncRepository getSyncRepository() {
    return syncRepositoryProvider.get();
  }

  @Override
  public InstallTracker getInstallTracker() {
    // No other provider takes installTrackerProvider, so the tracker is built only when this
    // getter is first called.
    return installTrackerProvider.get();
  }

  @Override
  public ApiRepository getApiRepository() {
    return apiRepositoryProvider.get();
  }

  @Override
  public SessionStore getSessionStore() {
    return sessionStoreProvider.get();
  }

  @Override
  public ItemRepository getItemRepository() {
    return itemRepositoryProvider.get();
  }

  // Providers for the classes no module provides; each calls the class's own constructor.
  private static final class SessionStoreFactory implements Provider<SessionStore> {
    /**
     * get() below constructs a new SessionStore each time; sharing comes solely from the
     * DoubleCheck wrap applied in initialize.
     */
    private final Provider<AppPreferences> preferencesProvider;

    SessionStoreFactory(Provider<AppPreferences> preferencesProvider) {
      this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SessionStore get() {
      return new SessionStore(preferencesProvider.get());
    }
  }

  private static final class ZalridorRepositoryFactory implements Provider<ZalridorRepository> {
    private final Provider<ApiRepository> apiProvider;
    private final Provider<LocalDataRepository> localStoreProvider;
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<SessionStore> sessionStoreProvider;

    ZalridorRepositoryFactory(Provider<ApiRepository> apiProvider,
        Provider<LocalDataRepository> localStoreProvider,
        Provider<AppPreferences> preferencesProvider, Provider<SessionStore> sessionStoreProvider) {
      this.apiProvider = apiProvider;
      this.localStoreProvider = localStoreProvider;
      this.preferencesProvider = preferencesProvider;
      this.sessionStoreProvider = sessionStoreProvider;
    }

    @Override
    public ZalridorRepository get() {
      // Each argument is resolved through its own wrapped provider, so the repository receives the
      // shared instances, not private copies.
      return new ZalridorRepository(apiProvider.get(), localStoreProvider.get(),
          preferencesProvider.get(), sessionStoreProvider.get());
    }
  }

  private static final class AuthManagerFactory implements Provider<AuthManager> {
    private final Provider<ZalridorRepository> userRepositoryProvider;
    private final Provider<SessionStore> sessionStoreProvider;
    private final Provider<AppPreferences> preferencesProvider;

    AuthManagerFactory(Provider<ZalridorRepository> userRepositoryProvider,
        Provider<SessionStore> sessionStoreProvider, Provider<AppPreferences> preferencesProvider) {
      this.userRepositoryProvider = userRepositoryProvider;
      this.sessionStoreProvider = sessionStoreProvider;
      this.preferencesProvider = preferencesProvider;
    }

    @Override
    public AuthManager get() {
      return new AuthManager(userRepositoryProvider.get(), sessionStoreProvider.get(),
          preferencesProvider.get());
    }
  }

  private static final class CurrencyInfoFactory implements Provider<CurrencyInfo> {
    private final Provider<LocalDataRepository> repositoryProvider;

    CurrencyInfoFactory(Provider<LocalDataRepository> repositoryProvider) {
      this.repositoryProvider = repositoryProvider;
    }

    @Override
    public CurrencyInfo get() {
      return new CurrencyInfo(repositoryProvider.get());
    }
  }

  /**
   * appModule must be set; the other modules have no state and are created when left unset.
   */
  public static final class Builder {
    /**
     * The only module the caller supplies; it stays null until appModule() is called.
     */
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws NullPointerException here, at the call, rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule() was never called. The seven other modules are
      // then created fresh, so two built components share no module instances.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerApplicationComponent(appModule, new StorageModule(), new UtilityModule(),
          new DataModule2(), new NetworkModule3(), new ContextModule3(), new RepositoryModule(),
          new ContextModule2());
    }
  }
}
