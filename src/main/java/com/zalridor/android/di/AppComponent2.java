/*
 * Declares one inject overload per fragment or popup type, each taking the instance whose
 * injectable members are to be filled. The compiler picks the overload from the argument's static
 * type. A screen whose type has no overload here therefore cannot be passed in. Two different
 * classes named HomeFragment each get their own overload, one imported and one spelled with its
 * full package.
 */
package com.zalridor.android.di;

import com.zalridor.android.view.auth.AuthEmailFragment;
import com.zalridor.android.view.auth.RegisterFragment;
import com.zalridor.android.view.auth.RestorePasswordFragment;
import com.zalridor.android.view.auth.SignInFragment;
import com.zalridor.android.view.clipboard.ClipboardPopup;
import com.zalridor.android.view.favorites.list.FavoritesFragment;
import com.zalridor.android.view.favorites.list.HistoryFragment;
import com.zalridor.android.view.home.ItemsTabsFragment;
import com.zalridor.android.view.home.introduction.IntroductionFragment;
import com.zalridor.android.view.homepage.HomeFragment;
import com.zalridor.android.view.injection.RecommendationsFragment;
import com.zalridor.android.view.item.detailold.ItemFragmentOld;
import com.zalridor.android.view.item.detailold.ItemOldFragment;
import com.zalridor.android.view.item.error.ErrorFragment;
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment;
import com.zalridor.android.view.item.review.ItemReviewsFragment;
import com.zalridor.android.view.item.seller.SellerInfoFragment;
import com.zalridor.android.view.item.similar.SimilarItemsFragment;
import com.zalridor.android.view.sales.SalesFragment;
import com.zalridor.android.view.sales.SalesFragment2;
import com.zalridor.android.view.sales.items.SalesItemsFragment;
import com.zalridor.android.view.search.SearchFragment;
import com.zalridor.android.view.settings.SettingsFragment;

/**
 * Fragment component: fills the injectable members of the fragment passed in. Implemented by
 * ViewComponentImpl.
 */
public interface AppComponent2 {
    /**
     * A new screen needs its own overload here, and every implementing class needs a matching
     * body, before the screen can be injected.
     */
    void inject(RegisterFragment instance);

    void inject(ClipboardPopup instance);

    void inject(SignInFragment instance);

    void inject(AuthEmailFragment instance);

    /**
     * SalesFragment2 and SalesFragment are distinct classes with separate overloads.
     */
    void inject(SalesFragment2 instance);

    void inject(ErrorFragment instance);

    void inject(SellerInfoFragment instance);

    void inject(SearchFragment instance);

    /**
     * ItemOldFragment and ItemFragmentOld are two distinct imported classes, each with its own
     * overload.
     */
    void inject(ItemOldFragment instance);

    void inject(HistoryFragment instance);

    void inject(ItemsTabsFragment instance);

    /**
     * Spelled with its full package because the imported HomeFragment from view.homepage already
     * takes the simple name.
     */
    void inject(com.zalridor.android.view.home.HomeFragment instance);

    void inject(SalesItemsFragment instance);

    void inject(SettingsFragment instance);

    void inject(ItemFragmentOld instance);

    void inject(IntroductionFragment instance);

    void inject(FavoritesFragment instance);

    void inject(SimilarItemsFragment instance);

    void inject(RestorePasswordFragment instance);

    void inject(SalesFragment instance);

    /**
     * Takes the view.homepage HomeFragment imported above, not the view.home one.
     */
    void inject(HomeFragment instance);

    void inject(ItemReviewsFragment instance);

    void inject(PriceHistoryFragment instance);

    void inject(RecommendationsFragment instance);
}
