/*
 * Builds the saved-history list screen. Its list holds the filtered history items, a rate-app item
 * at an index chosen from the screen and item heights plus stored preferences, and then search
 * results under a footer. buildSections calls computeRateItemIndex, which writes rateItemIndex,
 * before it inserts anything, so the index always matches the current list. initAdapter switches
 * between the list and an empty-state layout, and it runs again on each refresh. When history is
 * empty, a sales widget may show, but only once it has at least three items.
 */
package com.zalridor.android.view.main.history;

import static com.zalridor.android.data.preferences.PreferenceKey.errorDate;
import static com.zalridor.android.data.preferences.PreferenceKey.itemCheckDate;
import static com.zalridor.android.data.preferences.PreferenceKey.rateAppDeclined;
import static com.zalridor.android.data.preferences.PreferenceKey.rateAppSkipped;
import static com.zalridor.android.data.preferences.PreferenceKey.showRateApp;
import static com.zalridor.android.data.preferences.PreferenceKey.showRateApp2;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalridor.android.R;
import com.zalridor.android.model.viewModel.ItemSalesViewModel;
import com.zalridor.android.model.viewModel.ItemViewModel;
import com.zalridor.android.util.data.DataRequest;
import com.zalridor.android.util.firebase.RemoteConfig;
import com.zalridor.android.view.main.MainScreenCallbacks;
import com.zalridor.android.view.main.history.list.HistoryItem;
import com.zalridor.android.view.main.history.list.items.footer.HistoryFooterItem;
import com.zalridor.android.view.main.history.list.items.rate.RateAppItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class HistoryFragment extends BaseHistoryFragment implements MainScreenCallbacks {

    /**
     * Set by HistoryFragment_ViewBinding; shown in place of the list when the repository has no
     * items.
     */
    ConstraintLayout emptyHistoryLayout;
    SalesWidget salesWidget;
    /**
     * -1 means no rate-app item. Otherwise it is the position in the section list where that item
     * is inserted.
     */
    private int rateItemIndex = -1;

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    // Picks the list position for the rate-app item, or -1 when it should not be shown.
    private void computeRateItemIndex() {
        if (adapter == null) return;
        int itemHeight = (int) getResources().getDimension(R.dimen.history_item_height);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int visibleItemCount = layoutManager.H();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = D();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        // When the visible rows together are taller than two screens, the rate item is dropped.
        if (itemHeight * visibleItemCount > screenHeight * 2) {
            rateItemIndex = -1;
            return;
        }

        boolean showRateThisApp = false;

        if(preferences.hasKey(showRateApp2)) {
            showRateThisApp = preferences.get(showRateApp2, true);
        } else {
            // The roll happens only once, while the preference is unset. It is saved, so later
            // calls reuse the same result and about 30% of installs see the prompt.
            Random random = new Random();
            random.nextDouble();
            double roll = random.nextDouble();
            showRateThisApp = roll < 0.3;
            preferences.put(showRateApp2, showRateThisApp);
        }

        // An unset timestamp defaults to 0, which counts as long ago. The skip, decline and error
        // checks then pass, but the item-check window of less than 12 hours fails, so no prompt
        // shows until an item check has been recorded. The other windows are more than 3 days
        // since a skip, more than 60 since a decline and more than 7 since an error.
        boolean isRateTime = showRateThisApp
                    && RemoteConfig.rateAppEnabled
                    && preferences.get(showRateApp, true)
                    && Calendar.getInstance().getTimeInMillis() - preferences.get(rateAppSkipped, 0L) > 3 * 24 * 60 * 60L * 1000L
                    && Calendar.getInstance().getTimeInMillis() - preferences.get(rateAppDeclined, 0L) > 60 * 24 * 60 * 60L * 1000L
                    && Calendar.getInstance().getTimeInMillis() - preferences.get(errorDate, 0L) > 7 * 24 * 60 * 60L * 1000L
                    && Calendar.getInstance().getTimeInMillis() - preferences.get(itemCheckDate, 0L) < 12 * 60 * 60L * 1000L;

        if (!isRateTime) {
            rateItemIndex = -1;
            return;
        }

        // The division is on ints, so it truncates. For example, 2000 * 2 / 150 = 26, minus 1
        // gives index 25, a row near the end of the second screen.
        rateItemIndex = Math.round(screenHeight * 2 / itemHeight) - 1;

        // The item must sit below the rows counted as visible, and it can be at most
        // filteredItems.size(). That is still a valid index for add, where it would append.
        if (rateItemIndex < visibleItemCount || filteredItems.size() < rateItemIndex) {
            rateItemIndex = -1;
        }
    }


    @Override
    List<HistoryItem> buildSections() {
        // The index is recomputed on every rebuild, so it follows changes to the filtered list and
        // to the preferences.
        computeRateItemIndex();

        List<HistoryItem> sections = new ArrayList<>();
        sections.addAll(filteredItems);

        if (rateItemIndex != -1) {
            // This insert goes in before the footer and search results, so the index counts only
            // filtered items.
            sections.add(rateItemIndex, new RateAppItem());
        }

        // When there are results, a footer flagged false comes before them. When a search is
        // pending with no results, only a footer flagged true is added.
        if (searchItems.size() > 0) {
            sections.add(new HistoryFooterItem(false, searchQuery));
            sections.addAll(searchItems);
        } else if (isSearchPending) {
            sections.add(new HistoryFooterItem(true, searchQuery));
        }
        return sections;
    }


    @Override
    void initAdapter() {
        if (historyRepository.hasItems()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyHistoryLayout.setVisibility(View.GONE);
            refreshAdapter();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyHistoryLayout.setVisibility(View.VISIBLE);
            // On tablets an empty list is passed, and showSalesItems hides the widget because it
            // has fewer than 3 items. Phones ask the repository to load instead.
            if (getResources().getBoolean(R.bool.isTablet)) {
                showSalesItems(new ArrayList<>());
            } else {
                historyRepository.loadItems();
            }
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // initAdapter runs after the superclass refresh, so visibility and contents reflect the
        // repository's current state.
        initAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void setupHeader() {
        ((HistoryRepository) historyRepository)
                .getHistory()
                .a(new DataRequest())
                .c(historyItems -> {
                    // The stored search query is reapplied to the new items, so the filtered list
                    // is rebuilt from fresh data.
                    items = historyItems;
                    onSearchQueryChanged(searchQuery);
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        return layout;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        // Tells the listener whether history has items. The sales widget's delegate then forwards
        // its requests to listener.loadSales.
        if (historyRepository.hasItems()) {
            if (listener != null) {
                listener.onHistoryLoaded();
            }
        } else {
            listener.onHistoryEmpty();
        }
        salesWidget.setDelegate(() -> listener.loadSales());
    }

    @Override
    public void showSalesItems(List<ItemSalesViewModel> items) {
        // With fewer than 3 sales items the widget stays hidden.
        if (items.size() < 3) {
            salesWidget.setVisibility(View.GONE);
            return;
        }
        salesWidget.setVisibility(View.VISIBLE);
        salesWidget.setItems(items);
    }

    @Override
    public void w0() {
        super.w0();
        reloadHistory();
    }

    @Override
    int findInsertIndex(ItemViewModel item, List<ItemViewModel> items) {
        // Returns the first index whose saved date is not later than the new item's. For dates
        // [50, 40, 30] and a new item at 45, that is index 1. Entries with a null date never
        // match. With no match, the item goes at the end.
        int insertIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (item.getDateSaved() != null && items.get(i).getDateSaved() != null
                    && item.getDateSaved() >= items.get(i).getDateSaved()) {
                insertIndex = i;
                break;
            }
        }
        if (insertIndex == -1) {
            insertIndex = items.size();
        }
        return insertIndex;
    }
}
