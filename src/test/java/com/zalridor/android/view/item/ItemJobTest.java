/*
 * Robolectric tests that drive the item screen from start to finish. setUp waits for the Remote
 * Config fetch to finish, then points the RemoteConfigManager endpoint fields at the addresses
 * Servers.start returns. It also marks the consent as answered and adds USD and EUR rows when the
 * store has no USD row. Tests either enter through StartHost with a share or view intent and
 * follow the activity it starts, or build ItemActivity directly through open. The helper loaded
 * blocks until the view model has its main info and a non-empty similar list, then drains the main
 * looper, so assertions read a settled screen. The ItemSource.LOCAL and RemoteConfigManager fields
 * are static, so a value one test sets is still there for the next test unless that test resets
 * it.
 */
package com.zalridor.android.view.item;

import static com.zalridor.android.StartHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.data.source.local.room.entity.CurrencyEntity;
import com.zalridor.android.data.source.remote.model.aliexpress.FavoriteItemResponse;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.model.Currency;
import com.zalridor.android.model.CurrencyCode;
import com.zalridor.android.model.item.Item;
import com.zalridor.android.model.viewModel.item.FeedbackViewModel;
import com.zalridor.android.model.viewModel.item.ItemViewModel;
import com.zalridor.android.model.viewModel.item.PriceViewModel;
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.auth.AuthJobTest;
import com.zalridor.android.view.homepage.HomeSteps;
import com.zalridor.android.view.item.detailold.ItemFragmentOld;
import com.zalridor.android.view.item.detailold.ItemOldFragment;
import com.zalridor.android.view.item.error.ConnectionErrorFragment;
import com.zalridor.android.view.item.error.ErrorFragment;
import com.zalridor.android.view.item.pricePage.PriceHistoryFragment;
import com.zalridor.android.view.item.pricePage.graphview.CustomGraphView;
import com.zalridor.android.view.item.review.ItemReviewsFragment;
import com.zalridor.android.view.item.seller.SellerInfoFragment;
import com.zalridor.android.view.item.similar.SimilarItemsFragment;
import com.zalridor.stubs.Catalogue;
import com.zalridor.stubs.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The item screen against the replacement servers and shop pages: a shared shop link from StartActivity through
 * StartHost to the shown item and its pages, then the rules and error paths it rests on, with the item screen opened
 * directly with the extras StartActivity gives for an app link.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemJobTest {

    /**
     * The AliExpress item most tests open. ITEM_NAME is the title the shared-link test expects for
     * it.
     */
    private static final String ITEM_ID = "1005001001078";
    private static final String ITEM_NAME = "USB-C Fast Charging Cable 2m";

    /**
     * Set again in each setUp from the Robolectric application, so every test gets the application
     * of its own run.
     */
    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; the item events carry it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // App's Remote Config fetch (begun in App.onCreate) applies the defaults first, so it cannot overwrite these
        // values later.
        Task<Boolean> fetch = RemoteConfigManager.INSTANCE.getFetchTask();
        waitUntil(fetch::isComplete);
        // Runs the main-looper callbacks queued when the fetch completed, so they have already run
        // before the endpoint fields below are assigned.
        shadowOf(Looper.getMainLooper()).idle();
        // What Remote Config applies from the replacement servers' values.
        Map<String, String> servers = Servers.start();
        RemoteConfigManager.apiV2Endpoint = servers.get("api_v2_endpoint");
        RemoteConfigManager.hotsEndpoint = servers.get("endpoint_hots");
        RemoteConfigManager.graphqlEndpoint = servers.get("endpoint_graphql_2");
        RemoteConfigManager.searchEndpoint = servers.get("endpoint_search");
        RemoteConfigManager.suggestionsEndpoint = servers.get("endpoint_suggestions");
        // A user who has answered the analytics consent, with the rates of a fresh install.
        app.getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        LocalDataRepository store = app.getAppComponent().getLocalDataRepository();
        // Rows are saved only when no USD row exists, so a store that already holds rates is left
        // as it is.
        if (store.getCurrencyEntity(CurrencyCode.USD) == null) {
            store.saveCurrency(new CurrencyEntity("USD", 1.0f, 1.0f, "", "", true, 0L));
            store.saveCurrency(new CurrencyEntity("EUR", 0.8437f, 0.8850f, "", "", true, 0L));
        }
    }

    /**
     * Starts ItemActivity without StartHost. The extras carry only each enum constant's ordinal,
     * keyed by the enum's class name, and setup() runs the activity through create, start and
     * resume.
     */
    private ItemActivity open(ItemSource source, ItemOpenType openType) {
        Intent intent = new Intent(app, ItemActivity.class)
                .putExtra(ItemSource.class.getName(), source.ordinal())
                .putExtra(ItemOpenType.class.getName(), openType.ordinal());
        return Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
    }

    /** As StartActivity opens a zalridor.com/item/<id> link. */
    private ItemActivity openAppLink(String id) {
        // The intent carries only the ordinal of LOCAL, so the shop and id travel in the shared
        // ItemSource.LOCAL constant, which must be set before open is called.
        ItemSource.LOCAL.setShop(Shop.AliExpress);
        ItemSource.LOCAL.setId(id);
        return open(ItemSource.LOCAL, ItemOpenType.APPLINK);
    }

    /**
     * Whatever the screen put in mainContainer. In these tests that is ItemOldFragment for a
     * loaded item, ErrorFragment or ConnectionErrorFragment on failure, and ItemFragmentOld under
     * the big image design.
     */
    private static Fragment body(ItemActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Waits until the screen shows the loaded item with its similar items, the last part of the load. */
    private static ItemViewModel loaded(ItemActivity activity) {
        waitUntil(() -> activity.getItemViewModel() != null && activity.getItemViewModel().isMainInfoLoaded()
                && !activity.getItemViewModel().getSimilarItems().isEmpty());
        // Drains the main looper after the model is ready, so views bound from it show their text
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getItemViewModel();
    }

    /**
     * Follows a share from StartActivity through the consent screen to the loaded item, checks all
     * four pages against the catalogue, then opens the first similar item.
     */
    @Test
    public void sharedShopLinkShowsTheItemAndItsPagesAndATappedSimilarItemOpens() {
        // A new user: the item screen asks for the analytics consent first and loads once it is given.
        app.getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(true);
        // The shared text carries the link after other words, so the start screen has to pick the
        // link out of the text.
        Activity consent = StartHost.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this\nhttps://aliexpress.com/item/" + ITEM_ID + ".html"));
        // The consent flag set just above makes the first screen the analytics consent, not the
        // item.
        assertEquals(AnalyticsPermissionActivity.class, consent.getClass());
        consent.findViewById(R.id.confirmButton).performClick();
        // follow returns the activity the consent screen started once it is confirmed.
        ItemActivity item = (ItemActivity) StartHost.follow();
        ItemViewModel shown = loaded(item);

        assertEquals(ITEM_NAME, ((TextView) item.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(shown.getPriceString().toString(), ((TextView) item.findViewById(R.id.price)).getText().toString());
        // The page order asserted below is reviews, seller, price history, similar. The indexes 0
        // to 3 used later rely on that order.
        ItemPagerAdapter pager = ((ItemOldFragment) body(item)).getPagerAdapter();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getCount(); i++) {
            pages.add(pager.getItem(i).getClass());
        }
        assertEquals(Arrays.asList(ItemReviewsFragment.class, SellerInfoFragment.class, PriceHistoryFragment.class,
                SimilarItemsFragment.class), pages);
        // each page shows the catalogue's data: its reviews, its seller, its price history, items of its category
        RecyclerView reviews = pager.getItem(0).requireView().findViewById(R.id.feedbackRecyclerView);
        // The catalogue gives this item three reviews, so the adapter holds three rows.
        assertEquals(3, reviews.getAdapter().getItemCount());
        assertTrue(StartHost.texts(pager.getItem(1).requireView()).contains("Ugreen Official Store"));
        CustomGraphView chart = pager.getItem(2).requireView().findViewById(R.id.customGraphView);
        // one point per price change (the long history cut to its last 11), padded at both ends
        assertEquals(11 + 2, chart.getCombinedChartView().getData().getDataSetByIndex(0).getEntryCount());
        RecyclerView similar = pager.getItem(3).requireView().findViewById(R.id.similarItemsRecyclerView);
        assertEquals(shown.getSimilarItems().size(), similar.getAdapter().getItemCount());
        Catalogue catalogue = Catalogue.get();
        // Takes the parent of the item's own category. Each similar row must belong to that parent
        // category, not only to the item's direct category.
        String top = catalogue.category(catalogue.item(ITEM_ID).categoryId).parentId;
        for (SimilarItemViewModel row : shown.getSimilarItems()) {
            assertTrue(catalogue.inCategory(catalogue.item(row.getId()), top));
        }
        // in the list view, a row counts its orders and its reviews
        pager.getItem(3).requireView().findViewById(R.id.switcher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SimilarItemViewModel first = shown.getSimilarItems().get(0);
        int orders = first.getOrders().intValue();
        int reviewCount = first.getReviewsCount().intValue();
        // The expected text joins the two plurals with " / ". For example, 120 orders and 5
        // reviews give the orders_count form for 120, then " / ", then the reviews_count form for
        // 5.
        assertEquals(item.getResources().getQuantityString(R.plurals.orders_count, orders, orders) + " / "
                        + item.getResources().getQuantityString(R.plurals.reviews_count, reviewCount, reviewCount),
                ((TextView) similar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orders)).getText().toString());
        // the photos are the page's, all of them
        assertEquals(catalogue.item(ITEM_ID).images, shown.getImages());
        // and it is now first in the history
        assertEquals(ITEM_ID, app.getAppComponent().getLocalDataRepository().getLastSeenItems().get(0).getItemId());

        // Tapping the first similar row starts a new ItemActivity. Its loaded id must be that
        // row's id.
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        ItemActivity next = (ItemActivity) StartHost.follow();
        assertEquals(shown.getSimilarItems().get(0).getId(), loaded(next).getId());
    }

    /**
     * An https zalridor.com/item/<id> link sent as ACTION_VIEW through StartHost opens the item
     * with that id, titled with its English catalogue name.
     */
    @Test
    public void appLinkOpensTheItemOfItsId() {
        String id = "1005001006029";
        ItemActivity item =
                (ItemActivity) StartHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalridor.com/item/" + id)));
        assertEquals(id, loaded(item).getId());
        assertEquals(Catalogue.get().item(id).nameEng,
                ((TextView) item.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void openInAliExpressOpensTheItemsShopPageInTheShopsApp() {
        ItemActivity item = (ItemActivity) StartHost.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalridor.com/item/" + ITEM_ID)));
        loaded(item);
        // The shop button leaves the app. The last entry of startedOutside is the intent sent out.
        item.findViewById(R.id.shopButton).performClick();
        StartHost.follow();

        Uri shop = StartHost.startedOutside().get(StartHost.startedOutside().size() - 1).getData();
        // The intent uses the shop app's scheme and carries the item's shop web page in the url
        // query parameter.
        assertEquals("aliexpress", shop.getScheme());
        assertEquals("https://aliexpress.com/item/" + ITEM_ID + ".html", shop.getQueryParameter("url"));
    }

    @Test
    public void aSimilarItemWhoseSellerCameWithTheListShowsTheServersSeller() {
        // A different item from ITEM_ID is opened here, one whose similar list includes a
        // keyboard.
        ItemActivity item = (ItemActivity) StartHost.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalridor.com/item/1005001009936")));
        List<SimilarItemViewModel> rows = loaded(item).getSimilarItems();
        int keyboard = 0;
        // Finds the first similar row named with "Keyboard". If no row matches, rows.get throws
        // once the index passes the end.
        while (!rows.get(keyboard).getItemName().contains("Keyboard")) {
            keyboard++;
        }
        RecyclerView similar = ((ItemOldFragment) body(item)).getPagerAdapter().getItem(3).requireView()
                .findViewById(R.id.similarItemsRecyclerView);
        // Scrolls to the row and idles so its view holder is laid out.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        similar.scrollToPosition(keyboard);
        shadowOf(Looper.getMainLooper()).idle();
        similar.findViewHolderForAdapterPosition(keyboard).itemView.performClick();
        ItemActivity next = (ItemActivity) StartHost.follow();
        loaded(next);

        String seller = StartHost.texts(((ItemOldFragment) body(next)).getPagerAdapter().getItem(1).requireView());
        // The seller page must show the reliability title filled with 85, the value the similar
        // list supplied. The whole page text is the failure message.
        assertTrue(seller, seller.contains(app.getString(R.string.title_reliability_level, "85")));
    }

    @Test
    public void sharedGearBestLinkShowsTheItemWithItsPriceHistoryAndATappedSimilarItemOpens() {
        // Uses the first GearBest item in the catalogue. Its id and wid build the product link the
        // shop's site uses.
        Catalogue.Item gear = Catalogue.get().items("gear").get(0);
        ItemActivity item = (ItemActivity) StartHost.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.gearbest.com/-/pp_" + gear.id + ".html?wid=" + gear.wid));
        ItemViewModel shown = loaded(item);

        assertEquals(gear.nameEng, ((TextView) item.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(shown.getPriceString().toString(), ((TextView) item.findViewById(R.id.price)).getText().toString());
        // no reviews or seller on the page: the price history first, then items of its category
        ItemPagerAdapter pager = ((ItemOldFragment) body(item)).getPagerAdapter();
        // A GearBest item has only two pages, so similar items sit at index 1, not 3.
        assertEquals(2, pager.getCount());
        assertEquals(SimilarItemsFragment.class, pager.getItem(1).getClass());
        assertEquals(PriceHistoryFragment.class, shownPage(item));

        // a tapped similar item opens as the GearBest item it is
        RecyclerView similar = pager.getItem(1).requireView().findViewById(R.id.similarItemsRecyclerView);
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        ItemActivity next = (ItemActivity) StartHost.follow();
        ItemViewModel opened = loaded(next);
        assertEquals(shown.getSimilarItems().get(0).getId(), opened.getId());
        // The opened item keeps the GearBest shop rather than falling back to AliExpress.
        assertEquals(Shop.GearBest, opened.getShop());
        assertEquals(shown.getSimilarItems().get(0).getItemName(),
                ((TextView) next.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void okInTheRangeDialogKeepsTheRangeShown() {
        // Fewer than three of this item's price changes fall in the last month, so the dialog leaves out that range.
        ItemActivity item = openAppLink("1005001011664");
        loaded(item);
        View page = ((ItemOldFragment) body(item)).getPagerAdapter().getItem(2).requireView();
        // Reads the range label before opening the dialog. Pressing OK without a new choice must
        // leave that label unchanged.
        String shown = text(page, R.id.rangeSelectorText);
        page.findViewById(R.id.rangeSelectorText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(page, R.id.rangeSelectorText));
    }

    @Test
    public void anIdTheCatalogueLacksShowsTheErrorPageAndNoConnectionTheConnectionPage() {
        // The id 999 is not in the catalogue, so the load fails with ErrorFragment rather than a
        // network error.
        ItemActivity unknown = openAppLink("999");
        waitUntil(() -> body(unknown) instanceof ErrorFragment);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next load fail with the connection page instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ItemActivity offline = openAppLink(ITEM_ID);
        waitUntil(() -> body(offline) instanceof ConnectionErrorFragment);
    }

    @Test
    public void priceIsShownInTheChosenCurrency() {
        app.getAppComponent().getAppPreferences().setCurrency(CurrencyCode.EUR);
        ItemActivity item = openAppLink(ITEM_ID);
        PriceViewModel last = loaded(item).getLastPrice();
        Currency eur = app.getAppComponent().getLocalDataRepository().getCurrencyEntity(CurrencyCode.EUR);
        // Converts from the price's own currency to EUR. When the price is in USD at rate 1.0, the
        // factor is simply EUR's rate.
        double rate = eur.getRate(Shop.AliExpress) / last.getCurrency().getRate(Shop.AliExpress);
        // Formats to two decimals in the default locale, as the screen is expected to show them.
        String min = String.format(Locale.getDefault(), "%.2f", last.getMinPrice() * rate);
        String max = String.format(Locale.getDefault(), "%.2f", last.getMaxPrice() * rate);
        String price = ((TextView) item.findViewById(R.id.price)).getText().toString();
        // The max price must always appear. The min price is checked only for a range, since a
        // single price shows one number.
        assertTrue(price, price.contains(max) && (last.getMinPrice() == last.getMaxPrice() || price.contains(min)));
    }

    @Test
    public void favoriteWhileLoggedOutOpensSignIn() {
        ItemActivity item = openAppLink(ITEM_ID);
        loaded(item);
        item.findViewById(R.id.favorite_button).performClick();
        // Reading the next started activity through the shadow also takes that intent off the
        // queue.
        assertEquals(AuthActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoriteWhileLoggedInAddsTheItemToTheAccountAndTheLocalFavorites() {
        // Signs in with a fresh account from AuthJobTest.newEmail, so the server's favorites list
        // starts empty.
        HomeSteps.signIn(AuthJobTest.newEmail());
        ItemActivity item = openAppLink(ITEM_ID);
        loaded(item);
        item.findViewById(R.id.favorite_button).performClick();

        // Adding a favorite ends asynchronously, so the test waits for the model's flag before
        // reading the store.
        waitUntil(() -> item.getItemViewModel().isFav());
        Item stored = app.getAppComponent().getLocalDataRepository().getItem(Shop.AliExpress, ITEM_ID);
        assertTrue(stored.isFav());
        // The favorite price stored is the last max price at the moment of favoriting, compared
        // with zero tolerance.
        assertEquals(stored.getLastPrice().getMaxPrice(), stored.getPriceFav().getMaxPrice(), 0);
        List<FavoriteItemResponse> onServer =
                app.getAppComponent().getZalridorRepository().getFavoritesFromServer().blockingGet();
        // The server's first favorite is this item, read back through the app's own repository
        // client.
        assertEquals(ITEM_ID, onServer.get(0).getItem().getId());
    }

    @Test
    public void tappingTheImageOpensThePhotoViewerOverTheItemsImagesAndReviewPhotos() {
        ItemActivity item = openAppLink(ITEM_ID);
        ItemViewModel shown = loaded(item);
        item.findViewById(R.id.itemImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer pages through the item's images and then every review's photos, so its
        // counter reads "1/N". For example, 6 images and reviews with 2 and 1 photos give "1/9".
        int photos = shown.getImages().size();
        for (FeedbackViewModel feedback : shown.getFeedbacks()) {
            photos += feedback.getPhotoList().size();
        }
        assertTrue(StartHost.texts(viewer.getWindow().getDecorView()).contains("1/" + photos));
    }

    @Test
    public void bigImageDesignShowsTheBigImageBody() {
        // The value 2 selects the big image body. The finally block puts back 0 so later tests in
        // the same run see the default design.
        RemoteConfigManager.newItemDesignBigImage = 2;
        try {
            ItemActivity item = openAppLink(ITEM_ID);
            loaded(item);
            assertEquals(ItemFragmentOld.class, body(item).getClass());
        } finally {
            RemoteConfigManager.newItemDesignBigImage = 0;
        }
    }

    @Test
    public void theFirstPageIsThePriceHistoryWithMoreThanThreePricesElseTheSeller() {
        ItemActivity fresh = openAppLink(ITEM_ID);
        loaded(fresh);
        // The catalogue history of ITEM_ID has more than three prices, so price history is the
        // first page shown.
        assertEquals(PriceHistoryFragment.class, shownPage(fresh));

        // an item seen before with one price: the stored copy is shown first and picks the page
        String id = "1005001006029";
        // Stores a copy dated now with a single price. That copy is shown first, so the seller
        // page is picked.
        HomeSteps.seen(id, "Smart Watch", System.currentTimeMillis(), 30.0, false);
        ItemActivity stored = openAppLink(id);
        loaded(stored);
        assertEquals(SellerInfoFragment.class, shownPage(stored));
        // the loaded item has more pages than the stored copy: the pager shows the page the adapter gives
        ItemOldFragment body = (ItemOldFragment) body(stored);
        ViewPager pager = body.requireView().findViewById(R.id.viewPager);
        // Keeps the last fragment whose view is a direct child of the pager and whose menu is
        // visible, which is the page on screen.
        Fragment visible = null;
        for (Fragment page : stored.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().getParent() == pager && page.isMenuVisible()) {
                visible = page;
            }
        }
        // After the full load adds pages, the pager's current index must still point at the very
        // instance on screen.
        assertSame(body.getPagerAdapter().getItem(pager.getCurrentItem()), visible);
    }

    @Test
    public void thePricePageShowsTheAverageLowestAndChangeOfThePriceHistory() {
        ItemActivity item = openAppLink(ITEM_ID);
        loaded(item);
        View page = ((ItemOldFragment) body(item)).getPagerAdapter().getItem(2).requireView();
        // The catalogue's history: the average of its lowest prices 3.14, the latest 2.94 against the lowest
        // earlier 3.04, 6% below the average.
        assertEquals("3.14", text(page, R.id.averagePriceText));
        assertEquals("2.94", text(page, R.id.minPriceText));
        // The change shown is the latest price against the lowest earlier one: 3.04 - 2.94 = 0.10.
        assertEquals(app.getString(R.string.item_price_down) + " 0.10", text(page, R.id.priceDynamicsText));
        // (3.14 - 2.94) / 3.14 is about 6.4%, shown as a whole 6%.
        assertEquals(app.getString(R.string.item_difference_with_average_price_down) + " 6%",
                text(page, R.id.averagePriceDifferenceText));
    }

    @Test
    public void aPriceRangeFromAThousandInTheChosenCurrencyIsShownInWholeUnits() {
        // Adds KZT and selects it. 2.19 × 435 = 952.65 and 2.52 × 435 = 1096.20, which the comment
        // below uses.
        app.getAppComponent().getLocalDataRepository()
                .saveCurrency(new CurrencyEntity("KZT", 435f, 443.7f, "₸", "₸", false, 0L));
        app.getAppComponent().getAppPreferences().setCurrency(CurrencyCode.KZT);
        // 2.19 - 2.52 USD: 952.65 - 1096.20 KZT
        ItemActivity item = openAppLink("1005001003108");
        loaded(item);
        // The range reaches a thousand, so both ends are rounded to whole units: 952.65 becomes
        // 953 and 1096.20 becomes 1096.
        assertEquals("953 ₸ – 1096 ₸", ((TextView) item.findViewById(R.id.price)).getText().toString());
    }

    /** The page the pager shows. */
    private static Class<?> shownPage(ItemActivity item) {
        ItemOldFragment body = (ItemOldFragment) body(item);
        ViewPager pager = body.requireView().findViewById(R.id.viewPager);
        // Maps the ViewPager's current index through the adapter, so the answer is the page class,
        // not the position.
        return body.getPagerAdapter().getItem(pager.getCurrentItem()).getClass();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
