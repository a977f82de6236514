/*
 * Builds a per-activity object graph that hands repositories, interactors and presenters to
 * activities, a currency worker and a push service, taking shared objects from a parent
 * AppComponent. Builder collects an ActivityModule and the parent, creates any optional module
 * left unset, and the private constructor wires all provider fields once. Providers wrapped in
 * DoubleCheck build their object on the first get and return that same object for the life of this
 * component. The nested delegating providers ask the parent on every call. The inject methods fill
 * fields on an activity or service that already exists, and the getters return cached objects or
 * objects taken straight from the parent after a null check.
 */
package com.zalridor.android.di;

import android.content.Context;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.auth.SessionStore;
import com.zalridor.android.data.CurrencyRatesWorker;
import com.zalridor.android.data.CurrencyRepository;
import com.zalridor.android.data.FavoritesRepository;
import com.zalridor.android.data.WorkerInjector;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.ZalridorRepository;
import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.GearbestItemLoader;
import com.zalridor.android.data.aliexpress.InstallTracker;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.data.aliexpress.SearchRepository;
import com.zalridor.android.data.aliexpress.SupportEmailSender;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.api.AliItemLoader;
import com.zalridor.android.data.api.ApiRepository;
import com.zalridor.android.data.api.GearBestScraper;
import com.zalridor.android.data.api.ItemSourceFactory;
import com.zalridor.android.data.api.SalesApi;
import com.zalridor.android.data.api.SalesCallback;
import com.zalridor.android.data.api.SalesRepository;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.di2.ActivityModule;
import com.zalridor.android.di.module.AuthInteractorFactory;
import com.zalridor.android.di2.ConfigApiFactory;
import com.zalridor.android.di2.ConfigModule;
import com.zalridor.android.di2.ContextModule;
import com.zalridor.android.di.module.CurrencyRepositoryFactory;
import com.zalridor.android.di2.DetailPresenterFactory;
import com.zalridor.android.di2.DialogPresenterFactory;
import com.zalridor.android.di.module.GearBestScraperFactory;
import com.zalridor.android.di2.HistoryDaoFactory;
import com.zalridor.android.di2.ItemViewFactory;
import com.zalridor.android.di2.ListFragmentPresenterFactory;
import com.zalridor.android.di2.NetworkModule3;
import com.zalridor.android.di2.OrderRepositoryFactory;
import com.zalridor.android.di2.PriceDaoFactory;
import com.zalridor.android.di2.PriceRepositoryFactory;
import com.zalridor.android.di2.ProductApiFactory;
import com.zalridor.android.di2.ProductPresenterFactory;
import com.zalridor.android.di2.RepositoryModule2;
import com.zalridor.android.di2.SearchPresenterFactory;
import com.zalridor.android.di2.SearchRepositoryFactory;
import com.zalridor.android.di2.StatsModule;
import com.zalridor.android.di2.StatsStoreFactory;
import com.zalridor.android.di2.UtilModule;
import com.zalridor.android.di2.UtilProviderFactory;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.util.firebase.FcmService;
import com.zalridor.android.util.firebase.FcmServiceInjector;
import com.zalridor.android.view.StartActivity;
import com.zalridor.android.view.StartActivityHelper;
import com.zalridor.android.view.about.AboutActivity;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.auth.AuthInteractor;
import com.zalridor.android.view.auth.EmailConfirmPresenter;
import com.zalridor.android.view.auth.LoginPresenterProvider;
import com.zalridor.android.view.base.BaseActivityInjector;
import com.zalridor.android.view.base.PresenterActivityInjector;
import com.zalridor.android.view.cleardata.ClearDataActivity;
import com.zalridor.android.view.cleardata.ClearDataActivityInjector;
import com.zalridor.android.view.cleardata.ClearDataViewModel;
import com.zalridor.android.view.cleardata.interactor.ClearDataInteractor;
import com.zalridor.android.view.homepage.HomeInteractor;
import com.zalridor.android.view.home.SearchInteractor;
import com.zalridor.android.view.favorites.list.FavoritesInteractor;
import com.zalridor.android.view.injection.RecommendationsViewModel;
import com.zalridor.android.view.injection.factory.RepositoryFactory;
import com.zalridor.android.view.injection.factory.SimilarItemsLoader;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.instruction.InstructionActivityInjector;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemInteractor;
import com.zalridor.android.view.item.ItemPresenter;
import com.zalridor.android.view.item.ItemPresenterFactory;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.navigation.NavigationServiceBinder;
import com.zalridor.android.view.sales.SalesInteractor;
import com.zalridor.android.view.search.SearchViewModel;
import com.zalridor.android.view.support.SupportActivity;
import com.zalridor.android.view.support.SupportActivityHelper;
import com.apollographql.apollo.ApolloClient;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Cached objects belong to one component instance, so two components built on the same parent
 * share the parent's objects but each keeps its own interactors and presenters.
 */
public final class DaggerAppComponent implements ActivityComponent {
  /**
   * Read only by utilProvider when the ReferralLinkManager is built.
   */
  private Provider<Context> contextProvider;
  /**
   * Yields the parent's ItemRepository on each get. mainProvider, homeProvider, itemRepoProvider,
   * notifProvider, profileProvider, searchProvider, authProvider and shareProvider all receive it.
   */
  private Provider<ItemRepository> sessionProvider;
  private Provider<ZalridorRepository> repositoryProvider;
  private Provider<AppPreferences> preferencesProvider;
  /**
   * Yields the parent's AnalyticsTracker, and is passed to most factories in initialize.
   */
  private Provider<AnalyticsTracker> appStateProvider;
  /**
   * Yields the parent's AuthManager.
   */
  private Provider<AuthManager> resourcesProvider;
  private Provider<FavoritesRepository> appProvider;
  private Provider<LocalDataRepository> cacheProvider;
  private Provider<ApiRepository> dbProvider;
  /**
   * The cached AliItemLoader is shared by configProvider and alertsProvider, so both receive the
   * same instance.
   */
  private Provider<AliItemLoader> daoProvider;
  private Provider<CurrencyRepository> configProvider;
  private Provider<HomeInteractor> mainProvider;
  /**
   * Yields the parent's ApolloClient; apiProvider is its only consumer.
   */
  private Provider<ApolloClient> clockProvider;
  private Provider<SalesCallback> ratesProvider;
  /**
   * Two distinct SearchRepository types are in play. This one is the data.api type and must
   * stay fully qualified, while syncProvider uses the imported data.aliexpress type.
   */
  private Provider<com.zalridor.android.data.api.SearchRepository> apiProvider;
  /**
   * Consumed by homeProvider and searchProvider, so the SearchInteractor and the SearchViewModel
   * share one repository instance.
   */
  private Provider<SearchRepository> syncProvider;
  private Provider<SearchInteractor> homeProvider;
  private Provider<AliexpressRepository> alertsProvider;
  private Provider<GearBestScraper> itemDaoProvider;
  /**
   * Shared by itemRepoProvider and bindFcmService.
   */
  private Provider<GearbestItemLoader> workerProvider;
  private Provider<ItemInteractor> itemRepoProvider;
  private Provider<FavoritesInteractor> notifProvider;
  private Provider<SalesApi> prefDaoProvider;
  private Provider<SalesRepository> userDaoProvider;
  private Provider<SalesInteractor> profileProvider;
  private Provider<SearchViewModel> searchProvider;
  /**
   * Yields the parent's SyncRepository and is only passed to authProvider.
   */
  private Provider<SyncRepository> dataProvider;
  private Provider<AuthInteractor> authProvider;
  private Provider<SimilarItemsLoader> shareProvider;
  /**
   * One ReferralLinkManager serves getReferralLinkManager, itemProvider, NavigationActivity and
   * InstructionActivity.
   */
  private Provider<ReferralLinkManager> utilProvider;
  private Provider<ItemPresenter> itemProvider;
  private Provider<EmailConfirmPresenter> authViewModelProvider;
  /**
   * Read only when a SupportActivity is injected.
   */
  private Provider<SupportEmailSender> supportProvider;

  /**
   * Getters and bind methods read the parent through this field; each delegating provider holds
   * its own reference to the same object.
   */
  private final AppComponent parentComponent;

  /**
   * Each call returns a new Builder with nothing set, so state never leaks between components.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Wires every provider, either delegating to the parent component or built from the modules.
  private void initialize(
      final ActivityModule appModule,
      final ConfigModule networkModule,
      final NetworkModule3 storageModule,
      final UtilModule dataModule,
      final StatsModule workModule,
      final RepositoryModule2 serviceModule,
      final AppComponent appComponent) {
    // The Context is created once per component and reused on every later get.
    this.contextProvider = DoubleCheck.provider(ContextModule.create(appModule));
    // Delegating providers are not wrapped in DoubleCheck, so each get calls the parent again and
    // the parent's own scoping decides whether the object is reused.
    this.sessionProvider = new SessionStoreProvider(appComponent);
    this.repositoryProvider = new RepositoryProvider(appComponent);
    this.preferencesProvider = new PreferencesProvider(appComponent);
    this.appStateProvider = new AppStateProvider(appComponent);
    this.resourcesProvider = new ResourcesProvider(appComponent);
    this.appProvider = new AppDataProvider(appComponent);
    this.cacheProvider = new CacheProvider(appComponent);
    this.dbProvider = new DbProvider(appComponent);
    // Factories capture the provider references they are given, so each field must be assigned
    // before any factory that takes it. If daoProvider were set after configProvider, the factory
    // would hold null and fail on its first get.
    this.daoProvider =
        DoubleCheck.provider(ItemSourceFactory.create(preferencesProvider, appStateProvider));
    // The first configProvider.get builds the CurrencyRepository from these six inputs. Later
    // calls, including the one in bindCurrencyRatesWorker, return that same object.
    this.configProvider =
        DoubleCheck.provider(
            CurrencyRepositoryFactory.create(
                appModule, cacheProvider, dbProvider, daoProvider, preferencesProvider,
                appStateProvider));
    this.mainProvider =
        DoubleCheck.provider(
            ProductPresenterFactory.create(
                appModule, sessionProvider, repositoryProvider, preferencesProvider, appStateProvider,
                resourcesProvider, appProvider, configProvider));
    // Assigned here because apiProvider, on the next lines, is its only consumer.
    this.clockProvider = new ClockProvider(appComponent);
    this.ratesProvider = DoubleCheck.provider(ConfigApiFactory.create(networkModule));
    // Must precede syncProvider and alertsProvider, which both take apiProvider.
    this.apiProvider =
        DoubleCheck.provider(PriceDaoFactory.create(appModule, clockProvider, ratesProvider));
    // Unlike most factories here, it takes serviceModule rather than appModule.
    this.syncProvider =
        DoubleCheck.provider(
            SearchRepositoryFactory.create(
                serviceModule, cacheProvider, dbProvider, apiProvider, preferencesProvider,
                appStateProvider));
    this.homeProvider =
        DoubleCheck.provider(
            ListFragmentPresenterFactory.create(
                appModule, sessionProvider, preferencesProvider, appStateProvider,
                resourcesProvider, syncProvider));
    // alertsProvider is shared by itemRepoProvider, getAliexpressRepository and bindFcmService,
    // which all read this same field.
    this.alertsProvider =
        DoubleCheck.provider(
            OrderRepositoryFactory.create(
                appModule, cacheProvider, dbProvider, appStateProvider, daoProvider, apiProvider));
    // Needed before workerProvider, which takes it as its last argument.
    this.itemDaoProvider =
        DoubleCheck.provider(GearBestScraperFactory.create(appModule));
    this.workerProvider =
        DoubleCheck.provider(
            PriceRepositoryFactory.create(
                appModule, cacheProvider, dbProvider, preferencesProvider, appStateProvider,
                itemDaoProvider));
    // Depends on alertsProvider and workerProvider from above, and itemProvider further down
    // depends on it in turn.
    this.itemRepoProvider =
        DoubleCheck.provider(
            ItemViewFactory.create(
                appModule, preferencesProvider, alertsProvider, repositoryProvider, workerProvider,
                sessionProvider, resourcesProvider));
    this.notifProvider =
        DoubleCheck.provider(
            DetailPresenterFactory.create(
                appModule, sessionProvider, repositoryProvider, preferencesProvider, appStateProvider,
                resourcesProvider, appProvider));
    // Starts a chain: prefDaoProvider feeds userDaoProvider, which feeds profileProvider, so these
    // three must keep this order.
    this.prefDaoProvider =
        DoubleCheck.provider(ProductApiFactory.create(storageModule));
    this.userDaoProvider =
        DoubleCheck.provider(HistoryDaoFactory.create(appModule, prefDaoProvider));
    this.profileProvider =
        DoubleCheck.provider(
            DialogPresenterFactory.create(appModule, sessionProvider, userDaoProvider));
    this.searchProvider =
        DoubleCheck.provider(
            SearchPresenterFactory.create(
                appModule, sessionProvider, syncProvider, appStateProvider, preferencesProvider));
    // Assigned just before authProvider, its only consumer.
    this.dataProvider = new SessionProvider(appComponent);
    this.authProvider =
        DoubleCheck.provider(
            AuthInteractorFactory.create(
                appModule, sessionProvider, repositoryProvider, dataProvider, resourcesProvider,
                appProvider));
    // RepositoryFactory takes no module, only the two delegating providers.
    this.shareProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(sessionProvider, cacheProvider));
    // dataModule is always a default UtilModule, because Builder offers no setter for it.
    this.utilProvider =
        DoubleCheck.provider(
            UtilProviderFactory.create(dataModule, contextProvider, preferencesProvider,
                appStateProvider));
    // Built after itemRepoProvider and utilProvider because it captures both.
    this.itemProvider =
        DoubleCheck.provider(
            ItemPresenterFactory.create(
                itemRepoProvider, resourcesProvider, appStateProvider, utilProvider,
                preferencesProvider));
    // Wraps authProvider, so the presenter and getAuthInteractor share one cached AuthInteractor.
    this.authViewModelProvider =
        DoubleCheck.provider(
            LoginPresenterProvider.create(authProvider, appStateProvider, resourcesProvider));
    // Built from workModule, which callers can replace through Builder.statsModule.
    this.supportProvider =
        DoubleCheck.provider(
            StatsStoreFactory.create(workModule));
  }

  @Override
  public void inject(AboutActivity activity) {
    // The activity's fields are set in place; the returned instance is not needed.
    bindAboutActivity(activity);
  }

  @Override
  public ZalridorRepository getZalridorRepository() {
    // The parent is asked on every call. checkNotNullFromComponent throws NullPointerException if
    // it returns null, so this never hands out null.
    ZalridorRepository result =
        parentComponent.getZalridorRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public SearchInteractor getSearchInteractor() {
    // The first call builds the SearchInteractor and every later call returns the same object.
    return homeProvider.get();
  }

  @Override
  public void injectCurrencyRatesWorker(CurrencyRatesWorker worker) {
    bindCurrencyRatesWorker(worker);
  }

  @Override
  public AliexpressRepository getAliexpressRepository() {
    return alertsProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    AnalyticsTracker result =
        parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public AuthManager getAuthManager() {
    AuthManager result =
        parentComponent.getAuthManager();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public FavoritesInteractor getFavoritesInteractor() {
    // Returns the single cached FavoritesInteractor from notifProvider.
    return notifProvider.get();
  }

  /**
   * The worker's repository is the CurrencyRepository from configProvider, the same provider that
   * getAliexpressRepository does not use.
   */
  private CurrencyRatesWorker bindCurrencyRatesWorker(CurrencyRatesWorker instance) {
    // The worker is created elsewhere and passed in; only its repository is set here.
    WorkerInjector.injectRepository(instance, configProvider.get());
    return instance;
  }

  /**
   * Builds a new ClearDataInteractor on each call. The repository comes from the parent directly,
   * not through cacheProvider, but both call the same parent getter.
   */
  public ClearDataInteractor createCacheFactory() {
    LocalDataRepository localDataRepository =
        parentComponent.getLocalDataRepository();
    Preconditions.checkNotNullFromComponent(localDataRepository);
    return new ClearDataInteractor(localDataRepository);
  }

  public ClearDataViewModel createClearDataHelper() {
    // Each call creates a new view model over a new interactor, so two ClearDataActivity
    // injections never share one.
    return new ClearDataViewModel(createCacheFactory());
  }

  @Override
  public InstallTracker getInstallTracker() {
    InstallTracker result =
        parentComponent.getInstallTracker();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public void inject(NavigationActivity activity) {
    bindNavigationActivity(activity);
  }

  /**
   * Each activity binder first sets the two base fields, the AnalyticsTracker and then the
   * AppPreferences, before anything specific to that activity.
   */
  private ClearDataActivity bindClearDataActivity(ClearDataActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    // This is the only activity binder that builds a new object on every injection instead of
    // using a cached provider.
    ClearDataActivityInjector.injectViewModel(instance, createClearDataHelper());
    return instance;
  }

  @Override
  public ReferralLinkManager getReferralLinkManager() {
    // Returns the same ReferralLinkManager that NavigationActivity and InstructionActivity
    // receive.
    return utilProvider.get();
  }

  @Override
  public void inject(InstructionActivity activity) {
    bindInstructionActivity(activity);
  }

  @Override
  public AuthInteractor getAuthInteractor() {
    return authProvider.get();
  }

  @Override
  public void inject(AnalyticsPermissionActivity activity) {
    bindAnalyticsPermissionActivity(activity);
  }

  @Override
  public ApiRepository getApiRepository() {
    ApiRepository result =
        parentComponent.getApiRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public SalesInteractor getSalesInteractor() {
    // profileProvider caches the SalesInteractor, so every call returns one instance.
    return profileProvider.get();
  }

  @Override
  public SyncRepository getSyncRepository() {
    SyncRepository result =
        parentComponent.getSyncRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  /**
   * Only the two base fields are set; AnalyticsPermissionActivity is wired the same way.
   */
  private AboutActivity bindAboutActivity(AboutActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    return instance;
  }

  @Override
  public void inject(AuthActivity activity) {
    bindAuthActivity(activity);
  }

  @Override
  public LocalDataRepository getLocalDataRepository() {
    LocalDataRepository result =
        parentComponent.getLocalDataRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public RecommendationsViewModel getRecommendationsViewModel() {
    // A new view model is made on every call, but all of them share the cached SimilarItemsLoader.
    // Two calls give two view models over one loader.
    return new RecommendationsViewModel(shareProvider.get());
  }

  @Override
  public SimilarItemsLoader getSimilarItemsLoader() {
    return shareProvider.get();
  }

  @Override
  public AppPreferences getAppPreferences() {
    AppPreferences result =
        parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public ApolloClient getApolloClient() {
    ApolloClient result =
        parentComponent.getApolloClient();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public void inject(SupportActivity activity) {
    bindSupportActivity(activity);
  }

  @Override
  public void inject(StartActivity activity) {
    bindStartActivity(activity);
  }

  @Override
  public FavoritesRepository getFavoritesRepository() {
    FavoritesRepository result =
        parentComponent.getFavoritesRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  /**
   * itemProvider is cached, so every ItemActivity injected by this component receives the same
   * ItemPresenter instance.
   */
  private ItemActivity bindItemActivity(ItemActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    PresenterActivityInjector.injectPresenter(instance, itemProvider.get());
    return instance;
  }

  @Override
  public SessionStore getSessionStore() {
    SessionStore result =
        parentComponent.getSessionStore();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  /**
   * Besides the base fields, StartActivity receives the parent's InstallTracker through
   * StartActivityHelper.deliverResult.
   */
  private StartActivity bindStartActivity(StartActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    InstallTracker installTracker = parentComponent.getInstallTracker();
    Preconditions.checkNotNullFromComponent(installTracker);
    StartActivityHelper.deliverResult(instance, installTracker);
    return instance;
  }

  @Override
  public CurrencyInfo getCurrencyInfo() {
    CurrencyInfo result =
        parentComponent.getCurrencyInfo();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public void inject(ClearDataActivity activity) {
    bindClearDataActivity(activity);
  }

  @Override
  public SearchViewModel getSearchViewModel() {
    return searchProvider.get();
  }

  @Override
  public void inject(FcmService fcmService) {
    bindFcmService(fcmService);
  }

  @Override
  public ItemRepository getItemRepository() {
    ItemRepository result =
        parentComponent.getItemRepository();
    Preconditions.checkNotNullFromComponent(result);
    return result;
  }

  @Override
  public void inject(ItemActivity activity) {
    bindItemActivity(activity);
  }

  @Override
  public HomeInteractor getHomeInteractor() {
    return mainProvider.get();
  }

  private AuthActivity bindAuthActivity(AuthActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    // authViewModelProvider is cached, so each AuthActivity gets the same EmailConfirmPresenter.
    PresenterActivityInjector.injectPresenter(instance, authViewModelProvider.get());
    return instance;
  }

  private NavigationActivity bindNavigationActivity(NavigationActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    // The navigation activity receives the shared ReferralLinkManager through
    // NavigationServiceBinder.
    NavigationServiceBinder.bind(instance, utilProvider.get());
    return instance;
  }

  private SupportActivity bindSupportActivity(SupportActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    // The StatsStoreFactory object from supportProvider is built on the first SupportActivity
    // injection and reused after that.
    SupportActivityHelper.setActivityData(instance, supportProvider.get());
    return instance;
  }

  private AnalyticsPermissionActivity bindAnalyticsPermissionActivity(
      AnalyticsPermissionActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    return instance;
  }

  private InstructionActivity bindInstructionActivity(InstructionActivity instance) {
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    BaseActivityInjector.injectSettingsStore(instance, analyticsTracker);
    AppPreferences appPreferences = parentComponent.getAppPreferences();
    Preconditions.checkNotNullFromComponent(appPreferences);
    BaseActivityInjector.injectDataRepository(instance, appPreferences);
    // InstructionActivity receives the same ReferralLinkManager as NavigationActivity.
    InstructionActivityInjector.injectSettings(instance, utilProvider.get());
    return instance;
  }

  /**
   * The push service gets no base-activity fields. Four setters each receive one object, and each
   * parent object is null-checked before it is passed on.
   */
  private FcmService bindFcmService(FcmService instance) {
    ItemRepository itemRepository = parentComponent.getItemRepository();
    Preconditions.checkNotNullFromComponent(itemRepository);
    FcmServiceInjector.setPushSettingsStore(instance, itemRepository);
    // Same cached AliexpressRepository that getAliexpressRepository returns.
    FcmServiceInjector.setPushTokenStore(instance, alertsProvider.get());
    // Same cached GearbestItemLoader that itemRepoProvider captured.
    FcmServiceInjector.setPushMessageStore(instance, workerProvider.get());
    AnalyticsTracker analyticsTracker = parentComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    FcmServiceInjector.setAppPreferences(instance, analyticsTracker);
    return instance;
  }

  /**
   * Private, so instances come only from Builder.build. Every provider is wired before the
   * constructor returns, so any getter or inject call may follow at once.
   */
  private DaggerAppComponent(
      ActivityModule appModule,
      ConfigModule networkModule,
      NetworkModule3 storageModule,
      UtilModule dataModule,
      StatsModule workModule,
      RepositoryModule2 serviceModule,
      AppComponent appComponent) {
    this.parentComponent = appComponent;
    initialize(appModule, networkModule, storageModule, dataModule, workModule, serviceModule, appComponent);

  }

  // The providers below delegate to the parent component.
  private static final class SessionStoreProvider implements Provider<ItemRepository> {
    /**
     * The parent component passed in by initialize; it is never replaced.
     */
    private final AppComponent component;

    SessionStoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ItemRepository get() {
      ItemRepository result =
          this.component.getItemRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class RepositoryProvider implements Provider<ZalridorRepository> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ZalridorRepository get() {
      ZalridorRepository result =
          this.component.getZalridorRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class PreferencesProvider implements Provider<AppPreferences> {
    private final AppComponent component;

    PreferencesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppPreferences get() {
      AppPreferences result =
          this.component.getAppPreferences();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class AppStateProvider implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    AppStateProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      AnalyticsTracker result =
          this.component.getAnalyticsTracker();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class ResourcesProvider implements Provider<AuthManager> {
    private final AppComponent component;

    ResourcesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthManager get() {
      AuthManager result =
          this.component.getAuthManager();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class AppDataProvider implements Provider<FavoritesRepository> {
    private final AppComponent component;

    AppDataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritesRepository get() {
      FavoritesRepository result =
          this.component.getFavoritesRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class CacheProvider implements Provider<LocalDataRepository> {
    private final AppComponent component;

    CacheProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LocalDataRepository get() {
      LocalDataRepository result =
          this.component.getLocalDataRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class DbProvider implements Provider<ApiRepository> {
    private final AppComponent component;

    DbProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApiRepository get() {
      ApiRepository result =
          this.component.getApiRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class ClockProvider implements Provider<ApolloClient> {
    private final AppComponent component;

    ClockProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApolloClient get() {
      ApolloClient result =
          this.component.getApolloClient();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  private static final class SessionProvider implements Provider<SyncRepository> {
    private final AppComponent component;

    SessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SyncRepository get() {
      SyncRepository result =
          this.component.getSyncRepository();
      Preconditions.checkNotNullFromComponent(result);
      return result;
    }
  }

  /**
   * A builder for {@link ActivityComponent}.
   */
  public static final class Builder {
    /**
     * Required: build throws IllegalStateException if activityModule was never called.
     */
    private ActivityModule appModule;

    private ConfigModule networkModule;

    private NetworkModule3 storageModule;

    private UtilModule dataModule;

    private StatsModule workModule;

    private RepositoryModule2 serviceModule;

    /**
     * Required: build checks it after the optional modules are filled in.
     */
    private AppComponent appComponent;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * Passing null throws NullPointerException at once rather than at build time.
     */
    public Builder activityModule(ActivityModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * The check order matters for errors: if both required values are missing, the report names
     * ActivityModule, since it is checked first.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ActivityModule.class);
      // A default module is stored in the builder field, so a second build on the same Builder
      // reuses that same ConfigModule object.
      if (networkModule == null) {
        this.networkModule = new ConfigModule();
      }
      if (storageModule == null) {
        this.storageModule = new NetworkModule3();
      }
      // Builder has no setter for dataModule, so this default is always used.
      if (dataModule == null) {
        this.dataModule = new UtilModule();
      }
      if (workModule == null) {
        this.workModule = new StatsModule();
      }
      // Builder has no setter for serviceModule either, so RepositoryModule2 is always created
      // here.
      if (serviceModule == null) {
        this.serviceModule = new RepositoryModule2();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build makes a new component with its own cached providers. Calling build twice gives
      // two separate graphs that share only the parent and the module objects.
      return new DaggerAppComponent(
          appModule,
          networkModule,
          storageModule,
          dataModule,
          workModule,
          serviceModule,
          appComponent);
    }

    /**
     * Replaces the default NetworkModule3 that build would create; null is rejected with
     * NullPointerException.
     */
    public Builder networkModule3(NetworkModule3 storageModule) {
      Preconditions.checkNotNull(storageModule);
      this.storageModule = storageModule;
      return this;
    }

    /**
     * Replaces the default ConfigModule, which ratesProvider uses to build the SalesCallback.
     */
    public Builder configModule(ConfigModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    /**
     * Replaces the default StatsModule, which supportProvider is built from.
     */
    public Builder statsModule(StatsModule workModule) {
      Preconditions.checkNotNull(workModule);
      this.workModule = workModule;
      return this;
    }
  }
}
