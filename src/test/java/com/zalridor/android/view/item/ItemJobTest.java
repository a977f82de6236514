package com.zalridor.android.view.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.model.Currency;
import com.zalridor.android.model.CurrencyCode;
import com.zalridor.android.model.viewModel.item.ItemViewModel;
import com.zalridor.android.model.viewModel.item.PriceViewModel;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.item.detailold.ItemFragmentOld;
import com.zalridor.android.view.item.detailold.ItemOldFragment;
import com.zalridor.android.view.item.error.ConnectionErrorFragment;
import com.zalridor.android.view.item.error.ErrorFragment;
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment;
import com.zalridor.android.view.item.review.ItemReviewsFragment;
import com.zalridor.android.view.item.seller.SellerInfoFragment;
import com.zalridor.android.view.item.similar.SimilarItemsFragment;
import com.zalridor.stubs.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The item screen against the replacement servers and shop pages: a shared shop link from StartActivity through
 * StartHost to the shown item and its pages, then the rules and error paths it rests on, with the item screen opened
 * directly with the extras StartActivity gives for an app link.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemJobTest {

    private static final String ITEM_ID = "1005001001078";
    private static final String ITEM_NAME = "USB-C Fast Charging Cable 2m";

    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; the item events carry it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // What Remote Config applies from the replacement servers' values.
        Map<String, String> servers = Servers.start();
        RemoteConfigManager.apiV2Endpoint = servers.get("api_v2_endpoint");
        RemoteConfigManager.hotsEndpoint = servers.get("endpoint_hots");
        RemoteConfigManager.graphqlEndpoint = servers.get("endpoint_graphql_2");
        RemoteConfigManager.searchEndpoint = servers.get("endpoint_search");
        RemoteConfigManager.suggestionsEndpoint = servers.get("endpoint_suggestions");
        // A user who has answered the analytics consent, with the rates of a fresh install.
        app.getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        LocalDataRepository store = app.getAppComponent().getApiService();
        if (store.getCurrencyEntity(CurrencyCode.USD) == null) {
            store.saveCurrency(new CurrencyEntity("USD", 1.0f, 1.0f, "", "", true, 0L));
            store.saveCurrency(new CurrencyEntity("EUR", 0.8437f, 0.8850f, "", "", true, 0L));
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ItemActivity open(ItemSource source, ItemOpenType openType) {
        Intent intent = new Intent(app, ItemActivity.class)
                .putExtra(ItemSource.class.getName(), source.ordinal())
                .putExtra(ItemOpenType.class.getName(), openType.ordinal());
        return Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
    }

    /** As StartActivity opens a zalridor.com/item/<id> link. */
    private ItemActivity openAppLink(String id) {
        ItemSource.LOCAL.setShop(Shop.AliExpress);
        ItemSource.LOCAL.setId(id);
        return open(ItemSource.LOCAL, ItemOpenType.APPLINK);
    }

    private static Fragment body(ItemActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Waits until the screen shows the loaded item with its similar items, the last part of the load. */
    private static ItemViewModel loaded(ItemActivity activity) {
        waitFor(() -> activity.getItemViewModel() != null && activity.getItemViewModel().isMainInfoLoaded()
                && !activity.getItemViewModel().getSimilarItems().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getItemViewModel();
    }

    @Test
    public void sharedShopLinkShowsTheItemAndItsPagesAndATappedSimilarItemOpens() {
        // A new user: the item screen asks for the analytics consent first and loads once it is given.
        app.getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(true);
        Activity consent = StartHost.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this\nhttps://aliexpress.com/item/" + ITEM_ID + ".html"));
        assertEquals(AnalyticsPermissionActivity.class, consent.getClass());
        consent.findViewById(R.id.confirmButton).performClick();
        ItemActivity item = (ItemActivity) StartHost.stack().get(1);
        shadowOf(item).receiveResult(new Intent(item, AnalyticsPermissionActivity.class), Activity.RESULT_OK, null);
        ItemViewModel shown = loaded(item);

        assertEquals(ITEM_NAME, ((TextView) item.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(shown.getPriceString().toString(), ((TextView) item.findViewById(R.id.price)).getText().toString());
        ItemPagerAdapter pager = ((ItemOldFragment) body(item)).getPagerAdapter();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getCount(); i++) {
            pages.add(pager.getItem(i).getClass());
        }
        assertEquals(Arrays.asList(ItemReviewsFragment.class, SellerInfoFragment.class, PriceHistoryFragment.class,
                SimilarItemsFragment.class), pages);
        // the catalogue's reviews, seller and price history came with it
        assertEquals(3, shown.getFeedbacks().size());
        assertEquals("Ugreen Official Store", shown.getSeller().getTitle());
        assertTrue(shown.getPrices().size() > 10);
        // and it is now first in the history
        assertEquals(ITEM_ID, app.getAppComponent().getApiService().getLastSeenItems().get(0).getItemId());

        RecyclerView similar = pager.getItem(3).requireView().findViewById(R.id.similarItemsRecyclerView);
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        ItemActivity next = (ItemActivity) StartHost.follow();
        assertEquals(shown.getSimilarItems().get(0).getId(), loaded(next).getId());
    }

    @Test
    public void anIdTheCatalogueLacksShowsTheErrorPageAndNoConnectionTheConnectionPage() {
        ItemActivity unknown = openAppLink("999");
        waitFor(() -> body(unknown) instanceof ErrorFragment);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ItemActivity offline = openAppLink(ITEM_ID);
        waitFor(() -> body(offline) instanceof ConnectionErrorFragment);
    }

    @Test
    public void priceIsShownInTheChosenCurrency() {
        app.getAppComponent().getAppPreferences().setCurrency(CurrencyCode.EUR);
        ItemActivity item = openAppLink(ITEM_ID);
        PriceViewModel last = loaded(item).getLastPrice();
        Currency eur = app.getAppComponent().getApiService().getCurrencyEntity(CurrencyCode.EUR);
        double rate = eur.getRate(Shop.AliExpress) / last.getCurrency().getRate(Shop.AliExpress);
        String min = String.format(Locale.getDefault(), "%.2f", last.getMinPrice() * rate);
        String max = String.format(Locale.getDefault(), "%.2f", last.getMaxPrice() * rate);
        String price = ((TextView) item.findViewById(R.id.price)).getText().toString();
        assertTrue(price, price.contains(max) && (last.getMinPrice() == last.getMaxPrice() || price.contains(min)));
    }

    @Test
    public void favoriteWhileLoggedOutOpensSignIn() {
        ItemActivity item = openAppLink(ITEM_ID);
        loaded(item);
        item.findViewById(R.id.favorite_button).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bigImageDesignShowsTheBigImageBody() {
        RemoteConfigManager.newItemDesignBigImage = 2;
        try {
            ItemActivity item = openAppLink(ITEM_ID);
            loaded(item);
            assertEquals(ItemFragmentOld.class, body(item).getClass());
        } finally {
            RemoteConfigManager.newItemDesignBigImage = 0;
        }
    }
}
