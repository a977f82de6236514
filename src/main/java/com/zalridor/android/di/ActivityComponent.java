/*
 * Declares the injection entry points for several screens, a messaging service and a background
 * worker, plus getters for interactors, view models and loaders that callers fetch from the
 * component. Because it extends AppComponent, any holder of this component also reaches every
 * application-level getter declared there.
 */
package com.zalridor.android.di;

import com.zalridor.android.data.CurrencyRatesWorker;
import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.util.ReferralLinkManager;
import com.zalridor.android.util.firebase.FcmService;
import com.zalridor.android.view.StartActivity;
import com.zalridor.android.view.about.AboutActivity;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.auth.AuthInteractor;
import com.zalridor.android.view.cleardata.ClearDataActivity;
import com.zalridor.android.view.homepage.HomeInteractor;
import com.zalridor.android.view.favorites.list.FavoritesInteractor;
import com.zalridor.android.view.injection.RecommendationsViewModel;
import com.zalridor.android.view.injection.factory.SimilarItemsLoader;
import com.zalridor.android.view.home.SearchInteractor;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.sales.SalesInteractor;
import com.zalridor.android.view.search.SearchViewModel;
import com.zalridor.android.view.support.SupportActivity;

/**
 * An implementation must supply every AppComponent getter as well as the members added here, so
 * the activity-level graph must be able to build application-level objects too.
 */
public interface ActivityComponent extends AppComponent {
    void inject(AboutActivity aboutActivity);

    void inject(AnalyticsPermissionActivity analyticsPermissionActivity);

    void inject(AuthActivity authActivity);

    void inject(ClearDataActivity clearDataActivity);

    /**
     * FcmService is injected through this same component even though it is a service rather than
     * an activity.
     */
    void inject(FcmService fcmService);

    void inject(InstructionActivity instructionActivity);

    void inject(ItemActivity itemActivity);

    void inject(NavigationActivity navigationActivity);

    void inject(StartActivity startActivity);

    void inject(SupportActivity supportActivity);

    /**
     * This one has a distinct name instead of another inject overload, so the worker must be
     * injected by calling this name.
     */
    void injectCurrencyRatesWorker(CurrencyRatesWorker worker);

    /**
     * These getters serve code that cannot be injected directly. Each is named for the type of the
     * object it returns.
     */
    AuthInteractor getAuthInteractor();

    /**
     * View models and loaders are reached through getters rather than injected into fields, so the
     * caller decides when to ask for them.
     */
    RecommendationsViewModel getRecommendationsViewModel();

    FavoritesInteractor getFavoritesInteractor();

    SalesInteractor getSalesInteractor();

    SearchInteractor getSearchInteractor();

    SearchViewModel getSearchViewModel();

    HomeInteractor getHomeInteractor();

    ReferralLinkManager getReferralLinkManager();

    AliexpressRepository getAliexpressRepository();

    SimilarItemsLoader getSimilarItemsLoader();
}
