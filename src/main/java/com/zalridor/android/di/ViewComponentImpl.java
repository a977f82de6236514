/*
 * Wires presenters, interactors and view models into the app's fragments and its clipboard popup,
 * using objects exposed by a parent ActivityComponent. At construction, initialize builds a graph
 * of Provider fields. Leaf providers forward to a parent getter with a null check. Presenter
 * providers wrap a factory in DoubleCheck, so each presenter is built once per component instance
 * and then shared. Each public inject overload calls a private helper, which writes fields through
 * static injector classes: base analytics and preferences first, then any screen-specific
 * dependency. Instances come only from builder().setComponent(parent).build(), and build fails if
 * setComponent was never called.
 */
package com.zalridor.android.di;

import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.CurrencyInfo;
import com.zalridor.android.data.aliexpress.SyncRepository;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.di2.CartPresenterFactory;
import com.zalridor.android.di2.SettingsPresenterFactory;
import com.zalridor.android.di2.ViewModule;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.auth.AuthEmailFragment;
import com.zalridor.android.view.auth.LoginFragmentInjector;
import com.zalridor.android.view.auth.PasswordFragmentInjector;
import com.zalridor.android.view.auth.ProfileFragmentInjector;
import com.zalridor.android.view.auth.RegisterFragment;
import com.zalridor.android.view.auth.RestorePasswordFragment;
import com.zalridor.android.view.auth.SignInFragment;
import com.zalridor.android.view.auth.SignupFragmentInjector;
import com.zalridor.android.view.base.BaseFragmentInjector;
import com.zalridor.android.view.base.PresenterFragmentInjector;
import com.zalridor.android.view.clipboard.CartInjector;
import com.zalridor.android.view.clipboard.CartModuleProvider;
import com.zalridor.android.view.clipboard.ClipboardInteractor;
import com.zalridor.android.view.clipboard.ClipboardPopup;
import com.zalridor.android.view.clipboard.ClipboardPresenter;
import com.zalridor.android.view.home.introduction.IntroductionFragment;
import com.zalridor.android.view.home.introduction.IntroductionPresenterFactory;
import com.zalridor.android.view.home.introduction.SalesPresenter;
import com.zalridor.android.view.homepage.HomeFragment;
import com.zalridor.android.view.homepage.HomeInteractor;
import com.zalridor.android.view.homepage.HomePresenter;
import com.zalridor.android.view.homepage.HomeViewModelFactory;
import com.zalridor.android.view.home.ItemsTabsFragment;
import com.zalridor.android.view.home.ProductModule;
import com.zalridor.android.view.home.SearchInteractor;
import com.zalridor.android.view.favorites.list.DetailInjector;
import com.zalridor.android.view.favorites.list.DetailPresenterModule;
import com.zalridor.android.view.favorites.list.FavoritesFragment;
import com.zalridor.android.view.favorites.list.FavoritesInteractor;
import com.zalridor.android.view.favorites.list.HistoryFragment;
import com.zalridor.android.view.favorites.list.HistoryPresenter;
import com.zalridor.android.view.injection.RecommendationsFragment;
import com.zalridor.android.view.injection.ViewInjector;
import com.zalridor.android.view.injection.factory.SimilarItemsLoader;
import com.zalridor.android.view.item.detailold.ItemFragmentOld;
import com.zalridor.android.view.item.detailold.ItemOldFragment;
import com.zalridor.android.view.item.error.ErrorFragment;
import com.zalridor.android.view.item.error.StateSetter;
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment;
import com.zalridor.android.view.item.review.ItemReviewsFragment;
import com.zalridor.android.view.item.seller.LayoutSetter;
import com.zalridor.android.view.item.seller.SellerInfoFragment;
import com.zalridor.android.view.item.similar.SimilarItemsFragment;
import com.zalridor.android.view.sales.CategoryPresenter;
import com.zalridor.android.view.sales.GroupPresenterFactory;
import com.zalridor.android.view.sales.SalesFragment;
import com.zalridor.android.view.sales.SalesFragment2;
import com.zalridor.android.view.sales.SalesInteractor;
import com.zalridor.android.view.sales.items.SalesItemsFragment;
import com.zalridor.android.view.search.SearchFragment;
import com.zalridor.android.view.search.SearchPresenter;
import com.zalridor.android.view.search.SearchPresenterFactory;
import com.zalridor.android.view.search.SearchViewModel;
import com.zalridor.android.view.settings.SettingsFactory;
import com.zalridor.android.view.settings.SettingsFragment;
import com.zalridor.android.view.settings.SettingsInteractor;
import com.zalridor.android.view.settings.SettingsViewModel;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Most helpers read from the parent directly, through appComponent. The exceptions are presenter
 * lookups, which go through the memoized provider fields, and the sort presenter, which is built
 * fresh for each injection.
 */
public final class ViewComponentImpl implements AppComponent2 {
  /**
   * Parent component kept for the direct getter calls in the inject helpers and in
   * provideSortPresenter. It is final and set once in the constructor, so every injection by this
   * instance reads from the same parent.
   */
  private final ActivityComponent appComponent;

  /**
   * Forwarding provider: each get() asks the parent's getAppPreferences() again. One instance is
   * passed to the home, settings and cart factories.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<HomeInteractor> homeInteractorProvider;

  private Provider<AuthManager> authManagerProvider;

  /**
   * Memoized: the first get() builds the presenter from appPreferences, homeInteractor and
   * authManager. Every later homepage HomeFragment injected by this component receives that same
   * object.
   */
  private Provider<HomePresenter> homeViewModelProvider;

  private Provider<SearchInteractor> searchInteractorProvider;

  private Provider<SimilarItemsLoader> similarItemsLoaderProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Fully qualified because the homepage package's HomePresenter is the imported one. This
   * provider supplies the view.home HomeFragment instead.
   */
  private Provider<com.zalridor.android.view.home.HomePresenter> productControllerProvider;

  private Provider<SalesInteractor> salesInteractorProvider;

  private Provider<SalesPresenter> introPresenterProvider;

  private Provider<FavoritesInteractor> favoritesInteractorProvider;

  /**
   * Shared by FavoritesFragment and HistoryFragment. Because it is memoized, both screens injected
   * by one component hold the same HistoryPresenter instance.
   */
  private Provider<HistoryPresenter> detailControllerProvider;

  /**
   * Shared by SalesFragment and SalesFragment2, which therefore receive one CategoryPresenter
   * instance per component.
   */
  private Provider<CategoryPresenter> filterControllerProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<SearchPresenter> searchControllerProvider;

  private Provider<SyncRepository> syncRepositoryProvider;

  private Provider<CurrencyInfo> currencyInfoProvider;

  private Provider<SettingsInteractor> settingsInteractorProvider;

  private Provider<ReferralLinkManager> referralLinkManagerProvider;

  /**
   * Memoized SettingsViewModel, handed to SettingsFragment as its presenter.
   */
  private Provider<SettingsViewModel> settingsFragmentProvider;

  private Provider<AliexpressRepository> localDataSourceProvider;

  private Provider<ClipboardInteractor> clipboardInteractorProvider;

  /**
   * Memoized on top of the memoized clipboardInteractorProvider, so the popup's presenter and the
   * interactor it was built from are each created at most once per component.
   */
  private Provider<ClipboardPresenter> cartControllerProvider;

  /**
   * Private so that only Builder constructs it. The field is assigned before initialize runs.
   * initialize itself reads only its parameters, not the field.
   */
  private ViewComponentImpl(ViewModule viewModuleParam, ActivityComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(viewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ViewModule viewModuleParam, final ActivityComponent appComponentParam) {
    this.appPreferencesProvider = new LocalDataStoreProvider(appComponentParam);
    this.homeInteractorProvider = new HomeRouterProvider(appComponentParam);
    this.authManagerProvider = new ImageLoaderProvider(appComponentParam);
    // DoubleCheck.provider caches the first result. If two HomeFragment instances are injected,
    // the factory's get runs once and both receive one HomePresenter.
    this.homeViewModelProvider = DoubleCheck.provider(HomeViewModelFactory.create(appPreferencesProvider, homeInteractorProvider, authManagerProvider));
    this.searchInteractorProvider = new ProductPresenterProvider(appComponentParam);
    this.similarItemsLoaderProvider = new PriceRepositoryProvider(appComponentParam);
    this.analyticsTrackerProvider = new AppNavigatorProvider(appComponentParam);
    // Reuses the same authManager and analyticsTracker providers that the home and settings graphs
    // use, instead of creating new ones.
    this.productControllerProvider = DoubleCheck.provider(ProductModule.create(searchInteractorProvider, authManagerProvider, similarItemsLoaderProvider, analyticsTrackerProvider));
    this.salesInteractorProvider = new FilterRouterProvider(appComponentParam);
    this.introPresenterProvider = DoubleCheck.provider(IntroductionPresenterFactory.create(salesInteractorProvider));
    this.favoritesInteractorProvider = new DetailPresenterProvider(appComponentParam);
    this.detailControllerProvider = DoubleCheck.provider(DetailPresenterModule.create(favoritesInteractorProvider));
    this.filterControllerProvider = DoubleCheck.provider(GroupPresenterFactory.create(salesInteractorProvider));
    this.searchViewModelProvider = new SearchPresenterProvider(appComponentParam);
    this.searchControllerProvider = DoubleCheck.provider(SearchPresenterFactory.create(searchViewModelProvider, analyticsTrackerProvider));
    this.syncRepositoryProvider = new UserRepositoryProvider(appComponentParam);
    this.currencyInfoProvider = new ProductRepositoryProvider(appComponentParam);
    this.settingsInteractorProvider = DoubleCheck.provider(SettingsPresenterFactory.create(viewModuleParam, syncRepositoryProvider, currencyInfoProvider));
    this.referralLinkManagerProvider = new SessionProvider(appComponentParam);
    this.settingsFragmentProvider = DoubleCheck.provider(SettingsFactory.create(appPreferencesProvider, settingsInteractorProvider, authManagerProvider, analyticsTrackerProvider, referralLinkManagerProvider));
    this.localDataSourceProvider = new PreferencesProvider(appComponentParam);
    this.clipboardInteractorProvider = DoubleCheck.provider(CartPresenterFactory.create(viewModuleParam, appPreferencesProvider, localDataSourceProvider));
    // Last in the sequence because it depends on clipboardInteractorProvider, assigned on the line
    // above.
    this.cartControllerProvider = DoubleCheck.provider(CartModuleProvider.create(clipboardInteractorProvider));
  }

  /**
   * Each overload only forwards to its private helper and ignores the returned instance. Overload
   * resolution uses the static type the caller passes.
   */
  @Override
  public void inject(RegisterFragment instance) {
    injectRegisterFragment(instance);
  }

  /**
   * The popup takes a different path from every fragment below: it receives no
   * BaseFragmentInjector fields, only a presenter and analytics through CartInjector.
   */
  @Override
  public void inject(ClipboardPopup instance) {
    injectCartActivity(instance);
  }

  @Override
  public void inject(SignInFragment instance) {
    injectSignInFragment(instance);
  }

  @Override
  public void inject(AuthEmailFragment instance) {
    injectAuthEmailFragment(instance);
  }

  @Override
  public void inject(SalesFragment2 instance) {
    injectListFragment(instance);
  }

  @Override
  public void inject(ErrorFragment instance) {
    injectItemActivity(instance);
  }

  @Override
  public void inject(SellerInfoFragment instance) {
    injectItemCardActivity(instance);
  }

  @Override
  public void inject(SearchFragment instance) {
    injectSearchActivity(instance);
  }

  @Override
  public void inject(ItemOldFragment instance) {
    injectChartFragment(instance);
  }

  @Override
  public void inject(HistoryFragment instance) {
    injectDetailFragment(instance);
  }

  @Override
  public void inject(ItemsTabsFragment instance) {
    injectProductBaseFragment(instance);
  }

  @Override
  public void inject(com.zalridor.android.view.home.HomeFragment instance) {
    injectProductDialog(instance);
  }

  @Override
  public void inject(SalesItemsFragment instance) {
    injectSortView(instance);
  }

  @Override
  public void inject(SettingsFragment instance) {
    injectSettingsActivity(instance);
  }

  @Override
  public void inject(ItemFragmentOld instance) {
    injectChartActivity(instance);
  }

  @Override
  public void inject(IntroductionFragment instance) {
    injectIntroductionFragment(instance);
  }

  @Override
  public void inject(FavoritesFragment instance) {
    injectDetailActivity(instance);
  }

  @Override
  public void inject(SimilarItemsFragment instance) {
    injectSimilarItemsFragment(instance);
  }

  @Override
  public void inject(RestorePasswordFragment instance) {
    injectRestorePasswordFragment(instance);
  }

  @Override
  public void inject(SalesFragment instance) {
    injectFilterActivity(instance);
  }

  @Override
  public void inject(HomeFragment instance) {
    injectHomeActivity(instance);
  }

  @Override
  public void inject(ItemReviewsFragment instance) {
    injectNoteDialog(instance);
  }

  @Override
  public void inject(PriceHistoryFragment instance) {
    injectPricePageActivity(instance);
  }

  @Override
  public void inject(RecommendationsFragment instance) {
    injectPriceActivity(instance);
  }

  private SignInFragment injectSignInFragment(SignInFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    SignupFragmentInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthManager()));
    SignupFragmentInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthInteractor()));
    return instance;
  }

  /**
   * Same four values as the sign-in helper, written through PasswordFragmentInjector instead.
   */
  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PasswordFragmentInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthManager()));
    PasswordFragmentInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthInteractor()));
    return instance;
  }

  /**
   * Same four values again, this time through LoginFragmentInjector.
   */
  private AuthEmailFragment injectAuthEmailFragment(AuthEmailFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    LoginFragmentInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthManager()));
    LoginFragmentInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthInteractor()));
    return instance;
  }

  /**
   * Gets no auth manager or auth interactor. Its only extra field is the parent's
   * getZalridorRepository(), set through ProfileFragmentInjector.
   */
  private RestorePasswordFragment injectRestorePasswordFragment(RestorePasswordFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    ProfileFragmentInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getZalridorRepository()));
    return instance;
  }

  /**
   * cartControllerProvider.get() runs before the analytics lookup. On the first popup injection,
   * this triggers construction of both the clipboard interactor and the presenter.
   */
  private ClipboardPopup injectCartActivity(ClipboardPopup instance) {
    CartInjector.injectPresenter(instance, cartControllerProvider.get());
    CartInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    return instance;
  }

  private ErrorFragment injectItemActivity(ErrorFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    StateSetter.setState(instance, Preconditions.checkNotNullFromComponent(appComponent.getReferralLinkManager()));
    return instance;
  }

  /**
   * Its presenter is the shared HistoryPresenter. It also receives an AuthManager through
   * DetailInjector, which HistoryFragment does not.
   */
  private FavoritesFragment injectDetailActivity(FavoritesFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, detailControllerProvider.get());
    DetailInjector.injectAuthManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getAuthManager()));
    return instance;
  }

  private HistoryFragment injectDetailFragment(HistoryFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, detailControllerProvider.get());
    return instance;
  }

  /**
   * Receives the memoized homepage HomePresenter built by HomeViewModelFactory.
   */
  private HomeFragment injectHomeActivity(HomeFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, homeViewModelProvider.get());
    return instance;
  }

  private ItemsTabsFragment injectProductBaseFragment(ItemsTabsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  private IntroductionFragment injectIntroductionFragment(IntroductionFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    // First use of introPresenterProvider builds the SalesPresenter through
    // IntroductionPresenterFactory. Later IntroductionFragment injections reuse it.
    PresenterFragmentInjector.injectPresenter(instance, introPresenterProvider.get());
    return instance;
  }

  private ItemFragmentOld injectChartActivity(ItemFragmentOld instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  private ItemOldFragment injectChartFragment(ItemOldFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  private com.zalridor.android.view.home.HomeFragment injectProductDialog(com.zalridor.android.view.home.HomeFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, productControllerProvider.get());
    return instance;
  }

  private PriceHistoryFragment injectPricePageActivity(PriceHistoryFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  private RecommendationsFragment injectPriceActivity(RecommendationsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    // RecommendationsFragment gets the parent's getRecommendationsViewModel() result through
    // ViewInjector.injectAdapter, after its base fields.
    ViewInjector.injectAdapter(instance,
        Preconditions.checkNotNullFromComponent(appComponent.getRecommendationsViewModel()));
    return instance;
  }

  private ItemReviewsFragment injectNoteDialog(ItemReviewsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  private SalesFragment injectFilterActivity(SalesFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, filterControllerProvider.get());
    return instance;
  }

  private SalesItemsFragment injectSortView(SalesItemsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    // Unlike every other presenter here, this one comes from a direct factory call, not a memoized
    // provider. Two SalesItemsFragment instances therefore get two separate presenters.
    PresenterFragmentInjector.injectPresenter(instance, provideSortPresenter());
    return instance;
  }

  private SalesFragment2 injectListFragment(SalesFragment2 instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, filterControllerProvider.get());
    return instance;
  }

  private SearchFragment injectSearchActivity(SearchFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    // Memoized SearchPresenter, built from the parent's SearchViewModel and AnalyticsTracker on
    // first use.
    PresenterFragmentInjector.injectPresenter(instance, searchControllerProvider.get());
    return instance;
  }

  private SellerInfoFragment injectItemCardActivity(SellerInfoFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    // The ReferralLinkManager is fetched from the parent at this call, not from
    // referralLinkManagerProvider.
    LayoutSetter.setState(instance, Preconditions.checkNotNullFromComponent(appComponent.getReferralLinkManager()));
    return instance;
  }

  private SettingsFragment injectSettingsActivity(SettingsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    PresenterFragmentInjector.injectPresenter(instance, settingsFragmentProvider.get());
    return instance;
  }

  private SimilarItemsFragment injectSimilarItemsFragment(SimilarItemsFragment instance) {
    BaseFragmentInjector.injectSettingsStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsTracker()));
    BaseFragmentInjector.injectDataRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppPreferences()));
    return instance;
  }

  // Unscoped: a new presenter for every injected fragment
  private com.zalridor.android.view.sales.items.SalesPresenter provideSortPresenter() {
    // The interactor is fetched and checked before the tracker. If getSalesInteractor() returns
    // null, the NullPointerException is thrown and getAnalyticsTracker() is never called.
    SalesInteractor salesInteractor = appComponent.getSalesInteractor();
    Preconditions.checkNotNullFromComponent(salesInteractor);
    AnalyticsTracker analyticsTracker = appComponent.getAnalyticsTracker();
    Preconditions.checkNotNullFromComponent(analyticsTracker);
    // Fully qualified because the imported SalesPresenter is the introduction one. This is the
    // sales.items class, which takes an interactor and a tracker.
    return new com.zalridor.android.view.sales.items.SalesPresenter(salesInteractor, analyticsTracker);
  }

  /**
   * Forwarding provider with no caching: each get() calls the parent again and throws
   * NullPointerException on a null result. Any reuse comes from the DoubleCheck wrapper of the
   * presenter that consumes it.
   */
  private static final class LocalDataStoreProvider implements Provider<AppPreferences> {
    private final ActivityComponent appComponent;

    LocalDataStoreProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      AppPreferences instance = appComponent.getAppPreferences();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Feeds HomeViewModelFactory only. Like the other providers, it forwards to the parent and
   * checks for null.
   */
  private static final class HomeRouterProvider implements Provider<HomeInteractor> {
    private final ActivityComponent appComponent;

    HomeRouterProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HomeInteractor get() {
      // The HomeInteractor handed to HomeViewModelFactory is whatever the parent's
      // getHomeInteractor() returns.
      HomeInteractor instance = appComponent.getHomeInteractor();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Supplies the AuthManager to the home, product and settings factories. The auth fragments call
   * the parent's getter directly instead.
   */
  private static final class ImageLoaderProvider implements Provider<AuthManager> {
    private final ActivityComponent appComponent;

    ImageLoaderProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthManager get() {
      AuthManager instance = appComponent.getAuthManager();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Used only by ProductModule, as the first of its four inputs.
   */
  private static final class ProductPresenterProvider implements Provider<SearchInteractor> {
    private final ActivityComponent appComponent;

    ProductPresenterProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchInteractor get() {
      // The SearchInteractor here is the value of the parent's getSearchInteractor().
      SearchInteractor instance = appComponent.getSearchInteractor();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Used only by ProductModule, alongside the search interactor, auth manager and analytics
   * tracker.
   */
  private static final class PriceRepositoryProvider implements Provider<SimilarItemsLoader> {
    private final ActivityComponent appComponent;

    PriceRepositoryProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SimilarItemsLoader get() {
      SimilarItemsLoader instance = appComponent.getSimilarItemsLoader();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Supplies the AnalyticsTracker to ProductModule, SearchPresenterFactory and SettingsFactory.
   * The inject helpers read the tracker from the parent directly.
   */
  private static final class AppNavigatorProvider implements Provider<AnalyticsTracker> {
    private final ActivityComponent appComponent;

    AppNavigatorProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      AnalyticsTracker instance = appComponent.getAnalyticsTracker();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Backs both the introduction and category presenter factories. provideSortPresenter bypasses it
   * and calls the parent itself.
   */
  private static final class FilterRouterProvider implements Provider<SalesInteractor> {
    private final ActivityComponent appComponent;

    FilterRouterProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SalesInteractor get() {
      SalesInteractor instance = appComponent.getSalesInteractor();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Sole input of DetailPresenterModule, so the shared HistoryPresenter depends only on this
   * interactor.
   */
  private static final class DetailPresenterProvider implements Provider<FavoritesInteractor> {
    private final ActivityComponent appComponent;

    DetailPresenterProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoritesInteractor get() {
      // The FavoritesInteractor here is the value of the parent's getFavoritesInteractor().
      FavoritesInteractor instance = appComponent.getFavoritesInteractor();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Supplies the SearchViewModel that SearchPresenterFactory combines with the analytics tracker.
   */
  private static final class SearchPresenterProvider implements Provider<SearchViewModel> {
    private final ActivityComponent appComponent;

    SearchPresenterProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SearchViewModel get() {
      SearchViewModel instance = appComponent.getSearchViewModel();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * One of the two parent values, with CurrencyInfo, that SettingsPresenterFactory receives
   * together with the ViewModule.
   */
  private static final class UserRepositoryProvider implements Provider<SyncRepository> {
    private final ActivityComponent appComponent;

    UserRepositoryProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncRepository get() {
      SyncRepository instance = appComponent.getSyncRepository();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Supplies CurrencyInfo to SettingsPresenterFactory. It is read on whatever schedule that
   * factory calls get().
   */
  private static final class ProductRepositoryProvider implements Provider<CurrencyInfo> {
    private final ActivityComponent appComponent;

    ProductRepositoryProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CurrencyInfo get() {
      CurrencyInfo instance = appComponent.getCurrencyInfo();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Supplies the AliexpressRepository to CartPresenterFactory, next to the ViewModule and app
   * preferences.
   */
  private static final class PreferencesProvider implements Provider<AliexpressRepository> {
    private final ActivityComponent appComponent;

    PreferencesProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AliexpressRepository get() {
      AliexpressRepository instance = appComponent.getAliexpressRepository();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * Feeds SettingsFactory as its fifth input. The fragment helpers call the parent's getter
   * directly.
   */
  private static final class SessionProvider implements Provider<ReferralLinkManager> {
    private final ActivityComponent appComponent;

    SessionProvider(ActivityComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralLinkManager get() {
      // The ReferralLinkManager here is the value of the parent's getReferralLinkManager().
      // ErrorFragment and SellerInfoFragment also receive that getter's result, through
      // StateSetter and LayoutSetter.
      ReferralLinkManager instance = appComponent.getReferralLinkManager();
      Preconditions.checkNotNullFromComponent(instance);
      return instance;
    }
  }

  /**
   * No method shown sets module, so build always finds it null on first use and creates a new
   * ViewModule.
   */
  public static final class Builder {
    private ActivityComponent component;

    private ViewModule module;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException. A second call replaces the stored parent.
     */
    public Builder setComponent(ActivityComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Calling build twice on one Builder reuses the ViewModule made the first time. Each call
     * still returns a new component with its own memoized presenters.
     */
    public AppComponent2 build() {
      if (this.module == null) {
        this.module = new ViewModule();
      }
      // Throws IllegalStateException if setComponent was never called, before any provider graph
      // is built.
      Preconditions.checkBuilderRequirement(component, ActivityComponent.class);
      return new ViewComponentImpl(module, component);
    }
  }
}
