/*
 * Drives the app's Search tab end to end under Robolectric. Each test launches the app through
 * StartHost, taps to the Search tab, types into the search bar's edit field, and waits with
 * StartHost.waitUntil for the presenter's results, categories or query to change. Expected names,
 * categories and prices are read from the Catalogue stub, so assertions come from the same data
 * the searches run over. The SearchPresenter is read by reflection, and view lookups search the
 * fragment's current view tree on every call. Every test goes through openSearchTab first, because
 * it sets the search field that all helpers read.
 */
package com.zalridor.android.view.search;

import static com.zalridor.android.StartHost.idle;
import static com.zalridor.android.StartHost.texts;
import static com.zalridor.android.StartHost.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.model.viewModel.CategoryViewModel;
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel;
import com.zalridor.android.view.base.PresenterFragment;
import com.zalridor.android.view.custom.filter.FilterEditText;
import com.zalridor.android.view.custom.searchView.MaterialSearchView;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemSource;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.stubs.Catalogue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The Search tab from the app's start: suggestions, results, order, category, filter, paging, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Set by openSearchTab to the SearchFragment found after the tab is tapped; if none is
     * attached it stays null and every view helper fails on it.
     */
    private SearchFragment search;

    @Test
    public void typedWordsShowSuggestionsThenResultsAndAnItemOpens() {
        openSearchTab();
        EditText field = field();
        field.requestFocus();
        field.setText("phone");
        // The suggestion rows are taken as the search bar's second child, so this depends on the
        // child order inside MaterialSearchView.
        RecyclerView suggestions = (RecyclerView) ((ViewGroup) bar()).getChildAt(1);
        // Typing alone, with no search action yet, is enough to fill the suggestions from the
        // typed word.
        waitUntil(() -> texts(suggestions).contains("Mobile Phone Accessories"));
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        // The search action both runs the query and hides the suggestions, and the next lines
        // check the two effects in that order.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !presenter().getResults().isEmpty());
        assertEquals(View.GONE, suggestions.getVisibility());
        SearchItemViewModel first = presenter().getResults().get(0);
        // The row's English name must match the catalogue entry with the same id, so results are
        // tied back to the stub data rather than only to the list.
        assertEquals(Catalogue.get().item(first.getId()).nameEng, first.getNameEng());
        assertTrue(texts(list()).contains(first.getNameEng()));
        assertFalse(presenter().getCategories().isEmpty());

        // The click goes to the row's R.id.layout child; StartHost.follow then brings up the
        // started item screen, after which ItemSource.LOCAL holds the id that was passed to it.
        rowShowing(list(), first.getNameEng()).findViewById(R.id.layout).performClick();
        StartHost.follow();
        assertTrue(StartHost.stack().stream().anyMatch(activity -> activity instanceof ItemActivity));
        assertEquals(first.getId(), ItemSource.LOCAL.getId());
    }

    @Test
    public void headerOrderIsSentAsTheServersKey() {
        searchFor("phone");
        List<SearchItemViewModel> before = presenter().getResults();
        Spinner order = list().findViewById(R.id.spinner);
        // Position 4 of the header's order spinner is expected to map to SortType.HighestPrice.
        order.setSelection(4);
        // Results are compared by reference, so any newly delivered list ends the wait, even one
        // with the same contents.
        waitUntil(() -> presenter().getResults() != before);
        assertEquals(com.zalridor.android.view.search.adapter.SortType.HighestPrice, presenter().getQueryParams().getSort());
        List<SearchItemViewModel> results = presenter().getResults();
        // Re-sorting must keep the same number of items; the loop then checks that each price is
        // at least the next one, using the max of each item's last price.
        assertEquals(before.size(), results.size());
        for (int i = 1; i < results.size(); i++) {
            assertTrue(price(results.get(i - 1)) >= price(results.get(i)));
        }
    }

    @Test
    public void choosingACategoryNarrowsTheSearchToIt() {
        searchFor("phone");
        // Index 1 requires at least two categories from the first search.
        CategoryViewModel chosen = presenter().getCategories().get(1);
        List<SearchItemViewModel> before = presenter().getResults();
        List<View> chips = new ArrayList<>();
        // Every Button anywhere under the category selector is gathered, and the one whose text
        // equals the category name is clicked; findFirst().get() throws NoSuchElementException if
        // no chip matches.
        collect(list().findViewById(R.id.categorySelector), android.widget.Button.class, chips);
        ((TextView) chips.stream().filter(chip -> ((TextView) chip).getText().toString().equals(chosen.getName()))
                .findFirst().get()).performClick();
        waitUntil(() -> presenter().getResults() != before);
        assertEquals(chosen, presenter().getQueryParams().getCategory());

        assertFalse(presenter().getResults().isEmpty());
        for (SearchItemViewModel item : presenter().getResults()) {
            // Catalogue.inCategory takes the category id as a string, so the numeric id is
            // converted first.
            assertTrue(Catalogue.get().inCategory(Catalogue.get().item(item.getId()), String.valueOf(chosen.getId())));
        }
        // A category without subcategories leaves the list as it was, with the chosen one marked.
        assertTrue(presenter().getCategories().contains(chosen) && chosen.getSelected());
    }

    @Test
    public void priceFilterLimitsTheResultsAndTurnsTheIconOn() {
        searchFor("phone");
        List<SearchItemViewModel> before = presenter().getResults();
        list().findViewById(R.id.filterButton).performClick();
        DialogFragment dialog = filterDialog();
        FilterEditText end = dialog.requireView().findViewById(R.id.endPriceInput);
        end.requestFocus();
        // The value is set between requestFocus and clearFocus, as a user would type it, before
        // apply is tapped.
        end.setValue(5);
        end.clearFocus();
        dialog.requireView().findViewById(R.id.applyButton).performClick();
        waitUntil(() -> presenter().getResults() != before);

        assertFalse(presenter().getResults().isEmpty());
        for (SearchItemViewModel item : presenter().getResults()) {
            // With an end price of 5, each result's lowest last price must be 5 or less.
            assertTrue(Catalogue.get().item(item.getId()).lastPrice().min <= 5);
        }
        // The filter button's drawable is compared by the resource id it was created from, via the
        // Robolectric shadow.
        assertEquals(R.drawable.ic_hot_filter_on, shadowOf(((android.widget.ImageView) list().findViewById(R.id.filterButton))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAfterTheFirst() {
        // 15 of the catalogue's items match (Telecommunications, Electronics): two pages of 10.
        searchFor("ele");
        int firstPage = presenter().getResults().size();
        // Scrolling to the adapter's last position is what asks for the next page.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        waitUntil(() -> presenter().getResults().size() > firstPage);
        // Loading on past the last page adds nothing.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        // Two seconds of wall-clock waiting give any extra, unwanted load time to arrive before
        // the total is checked against exactly 15.
        waitFor(2000);
        assertEquals(15, presenter().getResults().size());

        Set<String> ids = new HashSet<>();
        for (SearchItemViewModel item : presenter().getResults()) {
            // Set.add returns false for an id already seen, so a page delivered twice fails here.
            assertTrue(ids.add(item.getId()));
        }
    }

    @Test
    public void wordsWithoutMatchShowTheNoResultsRowAndAnEmptyQueryRunsNoSearch() {
        searchFor("zzzqqq");
        // The expected row text includes the curly quotes around the query.
        waitUntil(() -> texts(list()).contains("Nothing found for “zzzqqq”"));

        field().setText("");
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // An empty query plus the search action leaves the previous query and its no-results row
        // unchanged.
        assertEquals("zzzqqq", presenter().getQuery());
        assertTrue(texts(list()).contains("Nothing found for “zzzqqq”"));
    }

    @Test
    public void anEmptyFocusedFieldShowsTheSearchHistoryAndATappedRowSearchesIt() {
        // A search made before, as the Search tab saves it.
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().getLocalDataRepository().saveSearch("phone");
        openSearchTab();
        field().requestFocus();
        RecyclerView suggestions = (RecyclerView) ((ViewGroup) bar()).getChildAt(1);
        // The history rows are recognised by the search_recent header string rather than by the
        // saved word.
        waitUntil(() -> texts(suggestions).contains(search.getString(R.string.search_recent)));
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Focus lost hides the rows; the empty field focused again shows them at once.
        field().clearFocus();
        // Visibility changes on focus loss and regain are asserted without waiting, so they must
        // happen synchronously.
        assertEquals(View.GONE, suggestions.getVisibility());
        field().requestFocus();
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        // The tap goes to the row's R.id.itemLayout child, which runs the saved word as a search.
        rowShowing(suggestions, "phone").findViewById(R.id.itemLayout).performClick();
        waitUntil(() -> !presenter().getResults().isEmpty());
        assertEquals("phone", presenter().getQuery());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    // ---- the way there ----

    private void openSearchTab() {
        StartHost.start(null);
        // The second launch opens on the navigation screen (the first shows the instruction over it).
        NavigationActivity navigation = (NavigationActivity) StartHost.start(null);
        navigation.findViewById(R.id.navigation_search).performClick();
        idle();
        // If more than one SearchFragment were attached, the last one in the list would be kept.
        for (Fragment fragment : navigation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment) {
                search = (SearchFragment) fragment;
            }
        }
    }

    private void searchFor(String words) {
        openSearchTab();
        field().requestFocus();
        field().setText(words);
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // && binds tighter than ||, so the wait ends either when loading has stopped and results
        // exist, or when a "Nothing found" row shows, e.g. for "zzzqqq".
        waitUntil(() -> !loading() && !presenter().getResults().isEmpty() || texts(list()).contains("Nothing found"));
    }

    private MaterialSearchView bar() {
        return search.requireView().findViewById(R.id.searchView);
    }

    private EditText field() {
        List<View> fields = new ArrayList<>();
        collect(bar(), EditText.class, fields);
        // The first EditText in a depth-first, parent-before-children walk of the bar is taken as
        // the query field.
        return (EditText) fields.get(0);
    }

    private RecyclerView list() {
        return search.requireView().findViewById(R.id.recyclerView);
    }

    private boolean loading() {
        // Loading counts as on while any view with the progressBar id is found under the list.
        return list().findViewById(R.id.progressBar) != null;
    }

    /**
     * Only attached child rows are searched, so a row scrolled out of view is not found, and an
     * AssertionError is thrown instead.
     */
    private static View rowShowing(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + title);
    }

    private DialogFragment filterDialog() {
        // idle runs pending work first, so the dialog's fragment transaction has been applied
        // before the manager is searched.
        idle();
        for (Fragment fragment : search.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        throw new AssertionError("The filter did not open");
    }

    private SearchPresenter presenter() {
        try {
            // The field is looked up on PresenterFragment, where it is declared, and setAccessible
            // lifts Java access checks before it is read from the SearchFragment.
            Field field = PresenterFragment.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (SearchPresenter) field.get(search);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double price(SearchItemViewModel item) {
        // Prices for the order check come from the stub's max last price, not from anything shown
        // on screen.
        return Catalogue.get().item(item.getId()).lastPrice().max;
    }

    /**
     * Walks the tree depth first, adding a matching parent before any matching children.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static void waitFor(long millis) {
        // The end time is fixed once; waitUntil then polls the wall clock until it has passed.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
