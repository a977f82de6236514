/*
 * Robolectric tests of the app's Home tab, each driven through the launched NavigationActivity.
 * Each test starts the app with startApp, then signs in, seeds items or favorites, or sets
 * RemoteConfigManager and preference values, and then calls backToHome so the lists are rebuilt
 * from that state. The loaded helper waits for a list fragment to hold item rows before the test
 * reads names from its adapter. Views are read only after layOut has measured them at a fixed
 * 480x8000 size, so every row has a bound view holder.
 */
package com.zalridor.android.view.homepage;

import static com.zalridor.android.StartHost.waitUntil;
import static com.zalridor.android.view.homepage.HomeSteps.app;
import static com.zalridor.android.view.homepage.HomeSteps.backToHome;
import static com.zalridor.android.view.homepage.HomeSteps.choosePopupItem;
import static com.zalridor.android.view.homepage.HomeSteps.find;
import static com.zalridor.android.view.homepage.HomeSteps.nextStarted;
import static com.zalridor.android.view.homepage.HomeSteps.seen;
import static com.zalridor.android.view.homepage.HomeSteps.signIn;
import static com.zalridor.android.view.homepage.HomeSteps.startApp;
import static com.zalridor.android.view.homepage.HomeSteps.waitForSaleItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.model.item.Price;
import com.zalridor.android.model.viewModel.item.ItemViewModel;
import com.zalridor.android.data.preferences.PreferenceKey;
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel;
import com.zalridor.android.model.viewModel.recycleItem.RateThisAppViewModel;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.custom.searchView.MaterialSearchView;
import com.zalridor.android.view.favorites.list.BaseSearchListFragment;
import com.zalridor.android.view.favorites.list.FavoritesFragment;
import com.zalridor.android.view.favorites.list.HistoryFragment;
import com.zalridor.android.view.home.introduction.IntroductionFragment;
import com.zalridor.android.view.injection.RecommendationsFragment;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemSource;
import com.zalridor.android.view.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab, logged out (introduction) and logged in (favorites and history). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * The 24L keeps the arithmetic in long, so 1000 * DAY gives 86,400,000,000 ms instead of
     * overflowing int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void loggedOutHomeShowsTheIntroductionWithThreeSaleItems() {
        NavigationActivity home = startApp();

        // The test waits for the sale items before looking up the introduction fragment and the
        // toolbar button.
        waitForSaleItems(home);
        assertTrue(find(home.getSupportFragmentManager(), IntroductionFragment.class) != null);
        TextView instruction = home.findViewById(R.id.toolbarRightAppCompatButton);
        assertEquals(home.getString(R.string.home_how_it_works), instruction.getText().toString());
        instruction.performClick();
        assertTrue(StartHost.follow() instanceof InstructionActivity);
    }

    @Test
    public void loggedInHomeListsFavoritesAndHistoryAndARowOpensItsItem() {
        NavigationActivity home = startApp();
        signIn("ann@example.com");
        seen("1005001001078", "USB-C Fast Charging Cable 2m", 1000 * DAY, 3.62, true);
        seen("1005001002188", "Wireless Earbuds", 1001 * DAY, 19.9, false);
        backToHome(home);

        FavoritesFragment favorites = loaded(home, FavoritesFragment.class);
        HistoryFragment history = loaded(home, HistoryFragment.class);
        assertEquals(Arrays.asList("USB-C Fast Charging Cable 2m"), names(favorites));
        // History puts the newer item first: Earbuds were seen on day 1001 and the cable on day
        // 1000. Only the cable was seen with the favorite flag set, so only the cable is in
        // favorites.
        assertEquals(Arrays.asList("Wireless Earbuds", "USB-C Fast Charging Cable 2m"), names(history));

        row(history, 0).performClick();
        Intent opened = nextStarted();
        assertEquals(ItemActivity.class.getName(), opened.getComponent().getClassName());
        // The extra holds an ItemSource ordinal. If it were missing, the default -1 would make
        // values()[-1] throw, which fails the test.
        assertEquals("1005001002188", ItemSource.values()[opened.getIntExtra(ItemSource.class.getName(), -1)].getId());
    }

    @Test
    public void anItemSeenThroughItsLinkIsListedUnderTheNameOfTheDevicesLanguage() {
        startApp();
        app().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        ItemActivity item = (ItemActivity) StartHost.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalridor.com/item/1005001016851")));
        // The && checks for a null view model first, so isMainInfoLoaded is never called on a
        // null.
        waitUntil(() -> item.getItemViewModel() != null && item.getItemViewModel().isMainInfoLoaded());

        // An English device: the catalogue's English name, not "Регулируемая скакалка".
        HistoryFragment history = loaded((NavigationActivity) StartHost.start(null), HistoryFragment.class);
        assertEquals(Arrays.asList("Adjustable Jump Rope"), names(history));
    }

    @Test
    public void recommendationsListItemsSimilarToOneSeenAndARowOpensItsItem() {
        NavigationActivity home = startApp();
        // The flag is set before signing in and returning home, so it already holds when Home
        // builds its pages.
        RemoteConfigManager.abRecommendations = true;
        signIn("eve@example.com");
        seen("1005001004846", "TWS Bluetooth 5.0 Wireless Earbuds", 1000 * DAY, 11.5, false);
        backToHome(home);

        // The replacement's similar items: the other items of the earbuds' top category, most ordered first.
        waitUntil(() -> find(home.getSupportFragmentManager(), RecommendationsFragment.class) != null
                && recommendations(home).getAdapter().getItemCount() > 0);
        // The wait has already checked that the fragment exists, because recommendations() calls
        // requireView on whatever find returns.
        RecyclerView grid = recommendations(home);
        assertEquals(Arrays.asList("Over-Ear Noise Cancelling Headphones", "Smart Watch Fitness Tracker",
                "Sport Neckband Earphones", "Mini Smart Plug WiFi", "Smart Band Heart Rate Monitor"), titles(grid));

        // The grid is laid out first because findViewHolderForAdapterPosition returns a holder
        // only for a position that has been laid out.
        layOut(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(ItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1005001005247", ItemSource.values()[opened.getIntExtra(ItemSource.class.getName(), -1)].getId());
    }

    @Test
    public void favoritesFollowEachSortOrderOfTheSortRow() {
        NavigationActivity home = startApp();
        signIn("ben@example.com");
        // Favorited on day 10 at 9.00, now 6.00 since day 40, seen at that price.
        favorite("1", "Lamp", true, 10, 9.0, 40, 6.0);
        // Favorited on day 5 at 2.00, now 3.00 since day 30, not seen since.
        favorite("2", "Cable", false, 5, 2.0, 30, 3.0);
        // Favorited on day 20 at 4.00, unchanged and seen.
        favorite("3", "Case", true, 20, 4.0);
        backToHome(home);
        FavoritesFragment favorites = loaded(home, FavoritesFragment.class);
        // Recently changed (the first choice): the newest last price first.
        assertEquals(Arrays.asList("Lamp", "Cable", "Case"), names(favorites));

        // Entry k holds the order expected at spinner position k + 1, since position 0 is the
        // default order checked just above. Cheaper first compares the newest prices: Cable 3.00,
        // Case 4.00, Lamp 6.00. By discount, Lamp fell 3.00 (9 to 6), Case did not change and
        // Cable rose 1.00.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Case", "Lamp", "Cable"),  // recently added: the newest favorite price first
                Arrays.asList("Cable", "Case", "Lamp"),  // cheaper first
                Arrays.asList("Lamp", "Case", "Cable"),  // by discount: the largest drop first
                Arrays.asList("Cable", "Lamp", "Case")); // unseen first: a price not seen yet, then the others
        for (int position = 1; position <= orders.size(); position++) {
            sortBy(favorites, position);
            // The list element goes into its own local variable because position changes in the
            // loop, so the lambda cannot capture it.
            List<String> expected = orders.get(position - 1);
            // The test polls until the names match, rather than asserting once right after the
            // selection.
            waitUntil(() -> names(favorites).equals(expected));
        }
    }

    @Test
    public void aRowsPopupDeletesItFromThatListAlone() {
        NavigationActivity home = startApp();
        signIn("cat@example.com");
        seen("1", "Lamp", 10 * DAY, 7.0, true);
        seen("2", "Cable", 20 * DAY, 3.0, false);
        backToHome(home);
        FavoritesFragment favorites = loaded(home, FavoritesFragment.class);
        HistoryFragment history = loaded(home, HistoryFragment.class);

        // Row 0 of favorites is the sort row, which holds the spinner used by sortBy, so row 1 is
        // the first item, Lamp.
        row(favorites, 1).findViewById(R.id.moreMenuLayout).performClick();
        choosePopupItem(0);
        waitUntil(() -> names(favorites).isEmpty());
        // History is reloaded so it shows any effect of the favorites deletion. Both items still
        // listed means the deletion left history alone.
        history.onRefresh();
        waitUntil(() -> names(history).equals(Arrays.asList("Cable", "Lamp")));

        // History has no sort row, so row 0 is Cable, the item seen later (day 20).
        row(history, 0).findViewById(R.id.moreMenuLayout).performClick();
        choosePopupItem(0);
        waitUntil(() -> names(history).equals(Arrays.asList("Lamp")));
    }

    @Test
    public void theToolbarSearchFindsARowByAWordOfItsTitle() {
        NavigationActivity home = startApp();
        signIn("dan@example.com");
        seen("1", "Desk Lamp", 10 * DAY, 7.0, false);
        seen("2", "USB Cable", 20 * DAY, 3.0, false);
        backToHome(home);
        HistoryFragment history = loaded(home, HistoryFragment.class);

        search(home, "lamp");

        // The lower-case query "lamp" finds "Desk Lamp", so the match ignores case.
        waitUntil(() -> names(history).equals(Arrays.asList("Desk Lamp")));
    }

    @Test
    public void aRowShownAgainForAnUnchangedItemShowsNoPriceChange() {
        NavigationActivity home = startApp();
        signIn("eve@example.com");
        favorite("1", "Lamp", true, 10, 9.0, 40, 6.0);
        favorite("3", "Case", true, 20, 4.0);
        backToHome(home);
        FavoritesFragment favorites = loaded(home, FavoritesFragment.class);
        assertEquals(Arrays.asList("Lamp", "Case"), names(favorites));
        // Lamp was favorited at 9.00 and now costs 6.00, which shows as -3.00.
        assertEquals("-3.00", priceChange(row(favorites, 1)));

        search(home, "case");
        waitUntil(() -> names(favorites).equals(Arrays.asList("Case")));
        // After the search, row 1 is bound to Case. Its only price is the favorited one, so the
        // change text must be empty and must not keep Lamp's -3.00.
        assertEquals("", priceChange(row(favorites, 1)));
    }

    @Test
    public void theRateThisAppRowShowsInHistoryWhenDueAndNotAfterADecline() {
        NavigationActivity home = startApp();
        RemoteConfigManager.rateThisApp = true;
        RemoteConfigManager.rateThisAppChance = 1.0;
        for (int i = 1; i <= 12; i++) {
            // Item i is seen on day i at price i, giving twelve history rows.
            seen(String.valueOf(i), "Item " + i, i * DAY, i, false);
        }
        // An item was checked just now, as the item screen records.
        app().getAppPreferences().setLong(PreferenceKey.itemCheckDate, System.currentTimeMillis());
        backToHome(home);
        HistoryFragment history = loaded(home, HistoryFragment.class);
        // The rate row counts as shown when its index is above 0, after at least one item row.
        assertTrue(rateRow(history) > 0);

        app().getAppPreferences().setLong(PreferenceKey.rateAppDeclined, System.currentTimeMillis());
        history.onRefresh();
        // The non-empty check makes sure the refreshed rows have loaded, so the -1 does not come
        // from a list that is still empty.
        waitUntil(() -> rateRow(history) == -1 && !names(history).isEmpty());
    }

    /**
     * A favorite as the favorites sync stores it: its prices (day, USD price pairs, the first the price it was
     * favorited at) and, when seen, the newest one as last seen on the item screen.
     */
    private static void favorite(String id, String name, boolean seen, double... daysAndPrices) {
        LocalDataRepository store = app().getLocalDataRepository();
        List<Price> prices = new ArrayList<>();
        // The loop reads values in pairs, so an odd count makes daysAndPrices[i + 1] throw.
        for (int i = 0; i < daysAndPrices.length; i += 2) {
            // The cast truncates the day before multiplying, so 10.0 becomes 10 * DAY =
            // 864,000,000 ms. Min and max price are both the single given price.
            prices.add(new AliExpressPriceEntity(id, (long) daysAndPrices[i] * DAY, daysAndPrices[i + 1],
                    daysAndPrices[i + 1], store.getCurrencyOrDefaultByCode("USD")));
        }
        // Every price except the first is stored as price history, and the first becomes only the
        // favorite price. With one pair, as for "Case", the sublist is empty.
        store.savePrices(prices.subList(1, prices.size()));
        ItemAliModel item = new ItemAliModel();
        item.setItemId(id);
        item.setName(name);
        // The saved date is the date of the favorite price.
        item.setDateSaved(prices.get(0).getDate());
        item.setFav(true);
        item.setPriceFav(prices.get(0));
        if (seen) {
            // The newest price, the last pair, becomes the last-seen price. For an item with one
            // pair, that is the favorite price itself.
            Price last = prices.get(prices.size() - 1);
            item.setPriceLastSeen(new AliExpressPriceEntity(id, last.getDate(), last.getMinPrice(), last.getMaxPrice(),
                    store.getCurrencyOrDefaultByCode("USD")));
        }
        store.saveItem(item);
    }

    /**
     * Returns the adapter index of the first RateThisAppViewModel row, or -1 if history has none.
     */
    private static int rateRow(HistoryFragment history) {
        List<BaseRecyclerItemViewModel> rows = history.getAdapter().getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof RateThisAppViewModel) {
                return i;
            }
        }
        return -1;
    }

    /** The list fragment once its rows have been loaded. */
    private static <T extends BaseSearchListFragment> T loaded(NavigationActivity home, Class<T> type) {
        // The wait requires the fragment, its adapter and at least one item row. A list that stays
        // empty therefore never satisfies it.
        waitUntil(() -> {
            T list = find(home.getSupportFragmentManager(), type);
            return list != null && list.getAdapter() != null && !names(list).isEmpty();
        });
        // The fragment is looked up again here because the one found inside the lambda cannot be
        // returned from it.
        return find(home.getSupportFragmentManager(), type);
    }

    private static List<String> names(BaseSearchListFragment list) {
        List<String> names = new ArrayList<>();
        for (BaseRecyclerItemViewModel row : list.getAdapter().getItems()) {
            // Only ItemViewModel rows are named, so the sort row and other row types are skipped.
            if (row instanceof ItemViewModel) {
                names.add(((ItemViewModel) row).getName());
            }
        }
        return names;
    }

    /** The Recommendations page's grid. */
    private static RecyclerView recommendations(NavigationActivity home) {
        // Callers must make sure the fragment is attached first, since a null from find would
        // throw here.
        return find(home.getSupportFragmentManager(), RecommendationsFragment.class).requireView()
                .findViewById(R.id.REC_RECYCLER);
    }

    /** The titles of the grid's cards, in order. */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // The grid is laid out again on each pass before its holder is read, so every position
            // has a bound view.
            View card = layOut(grid).findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) card.findViewById(R.id.ITEM_TITLE)).getText().toString());
        }
        return titles;
    }

    /** The row view at that adapter position, laid out as on screen. */
    private static View row(BaseSearchListFragment list, int position) {
        return layOut(list.getRecyclerView()).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into Home's toolbar search. */
    private static void search(NavigationActivity home, String text) {
        home.findViewById(R.id.toolbarSearchLayout).performClick();
        // Clicking the search layout comes first. The text then goes into the second child of the
        // search view's first child, which is cast to EditText.
        MaterialSearchView search = home.findViewById(R.id.toolbarSearchView);
        ((EditText) ((ViewGroup) search.getChildAt(0)).getChildAt(1)).setText(text);
    }

    /** The price change a row shows beside its price. */
    private static String priceChange(View row) {
        return ((TextView) row.findViewById(R.id.priceChangeDescription)).getText().toString();
    }

    /** The list laid out as on screen, tall enough for every row. */
    private static RecyclerView layOut(RecyclerView recycler) {
        // Both specs are EXACTLY, so the list is 480 wide and 8000 tall whatever it contains.
        // Measuring has to come before layout.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 8000);
        return recycler;
    }

    /** Picks the sort order at that position in the favorites' sort row. */
    private static void sortBy(FavoritesFragment favorites, int position) {
        ((Spinner) row(favorites, 0).findViewById(R.id.spinner)).setSelection(position);
        // This runs another measure and layout pass after the selection. The returned row is not
        // used.
        row(favorites, 0);
    }
}
