/*
 * Robolectric tests of the Sales tab, each starting the app through StartHost. openSalesTab
 * launches twice, can run a Remote Config change between the launches, taps the Sales item and
 * keeps the SalesFragment or SalesFragment2 it finds in the fields. pageFragment looks for the
 * resumed SalesItemsFragment, and page reads that fragment's presenter through PresenterFragment's
 * private "presenter" field. The presenter's items and query parameters are what the assertions
 * check. Prices come from the Catalogue by item id rather than from the screen. The @After method
 * resets abSalesWithoutCategories to 0 so later tests see the default.
 */
package com.zalridor.android.view.sales;

import static com.zalridor.android.StartHost.idle;
import static com.zalridor.android.StartHost.texts;
import static com.zalridor.android.StartHost.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.model.Filter;
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.base.PresenterFragment;
import com.zalridor.android.view.custom.OnItemClickSpinner;
import com.zalridor.android.view.custom.filter.FilterEditText;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemSource;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.sales.items.SalesItemsFragment;
import com.zalridor.android.view.sales.items.SalesPresenter;
import com.zalridor.stubs.Catalogue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The Sales tab from the app's start: hot categories, pages of sale items, order, filter, paging, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobTest {

    /**
     * Set by openSalesTab. Every test calls it before pageFragment, page or applyPrices touch
     * these fields.
     */
    private NavigationActivity navigation;
    private Fragment sales;

    @After
    public void backToCategories() {
        RemoteConfigManager.abSalesWithoutCategories = 0;
    }

    @Test
    public void hotCategoriesAndTheirSaleItemsShowAndAnItemOpens() {
        // Waits first for the first hot category's name, then for the presenter to hold items.
        // Before that the page list is empty.
        openSalesTab();
        RecyclerView categories = sales.requireView().findViewById(R.id.categoriesRecyclerView);
        waitUntil(() -> texts(categories).contains(Catalogue.get().hotCategories().get(0).nameEng));
        waitUntil(() -> !page().getItems().isEmpty());

        SalesItemViewModel first = page().getItems().get(0);
        Catalogue.Item item = Catalogue.get().item(first.getId());
        // The first item shown must lie in the first id of the first hot category.
        assertTrue(Catalogue.get().inCategory(item, String.valueOf(Catalogue.get().hotCategories().get(0).ids.get(0))));
        String shown = texts(pageFragment().requireView());
        assertTrue(shown.contains(item.nameEng));
        // The discount is shown as "-N%", with the catalogue's realsale cut to an int.
        assertTrue(shown.contains("-" + (int) item.realsale() + "%"));

        RecyclerView list = pageFragment().requireView().findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        StartHost.follow();
        assertTrue(StartHost.stack().stream().anyMatch(activity -> activity instanceof ItemActivity));
        // The tap hands the item to the item screen through the shared ItemSource.LOCAL id.
        assertEquals(first.getId(), ItemSource.LOCAL.getId());
    }

    @Test
    public void aSaleItemScreenRestoredInANewProcessShowsItsItem() {
        openSalesTab();
        ((App) navigation.getApplication()).getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        waitUntil(() -> !page().getItems().isEmpty());
        String id = page().getItems().get(0).getId();
        ((RecyclerView) pageFragment().requireView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        StartHost.follow();
        // a new process: the shared constant holds no item
        ItemSource.LOCAL.setId(null);
        // With the constant cleared, the recreated screen can show the id only if it gets it from
        // somewhere other than ItemSource.LOCAL.
        ItemActivity item = (ItemActivity) StartHost.recreateTop();
        waitUntil(() -> item.getItemViewModel() != null);
        assertEquals(id, item.getItemViewModel().getId());
    }

    @Test
    public void orderFromTheSpinnerIsSentAsTheServersKey() {
        openSalesTab();
        waitUntil(() -> !page().getItems().isEmpty());
        OnItemClickSpinner order = sales.requireView().findViewById(R.id.sortTypeSpinner);
        // Position 1 of the spinner is "Lowest price". The default order is asserted not to be
        // cheapest first, so the wait below proves a change.
        assertEquals("Lowest price", order.getAdapter().getItem(1).toString());
        assertFalse(cheapestFirst(page().getItems()));
        order.performClick();
        order.setSelection(1);
        waitUntil(() -> cheapestFirst(page().getItems()));
        // The presenter's query carries the chosen order as the LowestPrice sort type.
        assertEquals(com.zalridor.android.view.sales.category.SortType.LowestPrice, page().getQueryParameters().getSort());
    }

    @Test
    public void priceFilterLimitsThePageAndOneMatchingNothingSaysSo() {
        openSalesTab();
        waitUntil(() -> !page().getItems().isEmpty());
        assertFalse(allUpTo(5, page().getItems()));
        // Caps the price at 5, then waits until every item on the page costs at most 5.
        applyEndPrice(5);
        waitUntil(() -> allUpTo(5, page().getItems()));

        // An end price of 0 matches no deal, so the page shows its no-results text.
        applyEndPrice(0);
        TextView empty = pageFragment().requireView().findViewById(R.id.salesNoResultsText);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No sales match these filters.", empty.getText().toString());
    }

    @Test
    public void aTypedReliabilityBetweenTheSlidersOldStepsIsApplied() {
        openSalesTab();
        waitUntil(() -> !page().getItems().isEmpty());
        // 37 is typed directly into the start reliability field, not chosen by dragging the
        // slider.
        applyPrices(R.id.startReliabilityInput, 37);
        waitUntil(() -> page().getQueryParameters().getFilter().getStartReliability() == 37);
    }

    @Test
    public void theFilterRangeHoldsEveryDealOfTheCategory() {
        openSalesTab();
        waitUntil(() -> !page().getItems().isEmpty());
        Filter filter = page().getQueryParameters().getFilter();
        Catalogue catalogue = Catalogue.get();
        for (Catalogue.Item item : catalogue.items("ali")) {
            // Checks each discounted catalogue deal in each id of the first hot category against
            // the filter's min and max.
            for (Long id : catalogue.hotCategories().get(0).ids) {
                double price = item.lastPrice().min;
                if (item.realsale() > 0 && catalogue.inCategory(item, String.valueOf(id))) {
                    assertTrue(price + " in the filter's range", filter.getMinPrice() <= price && price <= filter.getMaxPrice());
                }
            }
        }
    }

    @Test
    public void withoutCategoriesOneListPagesOnWithinItsFilter() {
        // The flag is set between the two launches, so the second launch builds the screen without
        // categories.
        openSalesTab(() -> RemoteConfigManager.abSalesWithoutCategories = 2);
        assertTrue(sales instanceof SalesFragment2);
        assertEquals(null, sales.requireView().findViewById(R.id.categoriesRecyclerView));
        waitUntil(() -> pageFragment() != null && !page().getItems().isEmpty());
        assertFalse(allUpTo(10, page().getItems()));
        applyEndPrice(10);
        waitUntil(() -> allUpTo(10, page().getItems()));

        // 19 of the catalogue's hot deals cost up to $10: two pages.
        int firstPage = page().getItems().size();
        RecyclerView list = pageFragment().requireView().findViewById(R.id.recyclerView);
        // Scrolling to the last loaded row asks for the next page. The wait ends when more items
        // than the first page arrive.
        list.scrollToPosition(firstPage - 1);
        waitUntil(() -> page().getItems().size() > firstPage);
        Set<String> ids = new HashSet<>();
        for (SalesItemViewModel item : page().getItems()) {
            // HashSet.add returns false for a repeat, so no item may appear on two pages.
            assertTrue(ids.add(item.getId()));
            assertTrue(price(item) <= 10);
        }
    }

    @Test
    public void aMinimumTypedAboveTheMaximumIsPulledDownToIt() {
        openSalesTab(() -> RemoteConfigManager.abSalesWithoutCategories = 2);
        waitUntil(() -> pageFragment() != null && !page().getItems().isEmpty());
        // Up to $4, then from $9: the dialog sets the start to the end price, so only the $4.00 item is left.
        applyPrices(R.id.endPriceInput, 4, R.id.startPriceInput, 9);
        // The start price of 9 was pulled down to the end price of 4, so both limits are 4.
        assertEquals(4, page().getQueryParameters().getFilter().getStartPrice());
        assertEquals(4, page().getQueryParameters().getFilter().getEndPrice());
        waitUntil(() -> page().getItems().size() == 1);
        assertEquals(4.0, price(page().getItems().get(0)), 0);
    }

    // ---- the way there ----

    private void openSalesTab() {
        openSalesTab(() -> { });
    }

    /**
     * The Runnable runs after the first launch and before the second, so what it sets is in force
     * when the second screen is built.
     */
    private void openSalesTab(Runnable betweenLaunches) {
        StartHost.start(null);
        betweenLaunches.run();
        // The second launch opens on the navigation screen (the first shows the instruction over it).
        navigation = (NavigationActivity) StartHost.start(null);
        navigation.findViewById(R.id.navigation_sales).performClick();
        idle();
        // Keeps the last Sales fragment found. Only one of the two types is expected.
        for (Fragment fragment : navigation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SalesFragment || fragment instanceof SalesFragment2) {
                sales = fragment;
            }
        }
    }

    private void applyEndPrice(int price) {
        applyPrices(R.id.endPriceInput, price);
    }

    /**
     * Opens the filter dialog, types each (field, value) pair in turn, leaving each field as a user would, and applies
     * once the dialog has been drawn, as on screen.
     */
    private void applyPrices(int... fieldsAndPrices) {
        // Opens the filter dialog, then takes the last DialogFragment among the activity's
        // fragments as the dialog.
        sales.requireView().findViewById(R.id.filterButton).performClick();
        idle();
        DialogFragment dialog = null;
        for (Fragment fragment : navigation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                dialog = (DialogFragment) fragment;
            }
        }
        // Pairs are read as (field id, value). An odd-length list would throw when i + 1 passes
        // the end.
        for (int i = 0; i < fieldsAndPrices.length; i += 2) {
            FilterEditText field = dialog.requireView().findViewById(fieldsAndPrices[i]);
            // Each field is focused, set and unfocused in turn, so that leaving the field is what
            // commits the value.
            field.requestFocus();
            field.setValue(fieldsAndPrices[i + 1]);
            field.clearFocus();
        }
        // Draws the dialog once into a 480×800 bitmap before Apply, as a shown dialog would be
        // drawn.
        dialog.requireView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        dialog.requireView().findViewById(R.id.applyButton).performClick();
        idle();
    }

    /** The page shown: the selected category's (or the only one, without categories). */
    private SalesItemsFragment pageFragment() {
        // Searches the Sales fragment's children first, then the activity's fragments. It returns
        // the first resumed page, or null while none is resumed, which the waits allow for.
        List<Fragment> fragments = new ArrayList<>(sales.getChildFragmentManager().getFragments());
        fragments.addAll(navigation.getSupportFragmentManager().getFragments());
        for (Fragment fragment : fragments) {
            if (fragment instanceof SalesItemsFragment && fragment.isResumed()) {
                return (SalesItemsFragment) fragment;
            }
        }
        return null;
    }

    private SalesPresenter page() {
        try {
            // The presenter is a private field of PresenterFragment, so it is read by reflection.
            // A reflection failure becomes an IllegalStateException.
            Field field = PresenterFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (SalesPresenter) field.get(pageFragment());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean cheapestFirst(List<SalesItemViewModel> items) {
        for (int i = 1; i < items.size(); i++) {
            if (price(items.get(i - 1)) > price(items.get(i))) {
                return false;
            }
        }
        // An empty list counts as not sorted, so a wait on this cannot pass on a page that is
        // still loading.
        return !items.isEmpty();
    }

    private static boolean allUpTo(double most, List<SalesItemViewModel> items) {
        // Also false for an empty list, for the same reason as cheapestFirst.
        return !items.isEmpty() && items.stream().allMatch(item -> price(item) <= most);
    }

    private static double price(SalesItemViewModel item) {
        // Uses the catalogue's last minimum price for the item's id, not the price shown on
        // screen.
        return Catalogue.get().item(item.getId()).lastPrice().min;
    }
}
