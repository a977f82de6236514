/*
 * Shared base for the history and favorites pages. It keeps the full item list, a filtered list
 * for the current search query, and search suggestions, and it rebuilds the HistoryAdapter's
 * sections from them. Subclasses supply section building, adapter and header setup, and the sorted
 * insert position. The host calls in through MainScreenCallbacks for query changes, removals and
 * updates. User actions from the adapter go either to the presenter or out through the
 * HistoryListener taken in onAttach. Each list change is applied to both items and filteredItems
 * before the adapter is told.
 */
package com.zalridor.android.view.main.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.model.viewModel.ItemViewModel;
import com.zalridor.android.model.viewModel.SearchItemViewModel;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.analytics.FirebaseAnalyticsEvent;
import com.zalridor.android.util.analytics.event.AnalyticsEvent;
import com.zalridor.android.view.base.BaseFragment2;
import com.zalridor.android.view.item.decoration.ItemSpacingDecoration;
import com.zalridor.android.view.main.MainScreenCallbacks;
import com.zalridor.android.view.main.history.adapter.HistoryAdapter;
import com.zalridor.android.view.main.history.adapter.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHistoryFragment extends BaseFragment2<HistoryRepository> implements HistoryView, MainScreenCallbacks, HistoryAdapter.Listener {

    static {
        // Runs once when the class loads, before any page inflates; the flag is static and applies
        // to the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    /**
     * Stays null unless the object checked in onAttach implements HistoryListener, so each
     * listener call assumes it does.
     */
    MainScreenCallbacks.HistoryListener listener;

    List<ItemViewModel> items = new ArrayList<>();
    /**
     * Holds the items that match searchQuery. removeItem and updateItems treat an empty list as no
     * filter.
     */
    List<ItemViewModel> filteredItems = new ArrayList<>();
    String searchQuery = "";
    List<SearchItemViewModel> searchItems = new ArrayList<>();
    boolean isSearchPending = false;
    HistoryAdapter adapter;

    abstract List<HistoryItem> buildSections();

    abstract void initAdapter();

    abstract int findInsertIndex(ItemViewModel itemViewModel, List<ItemViewModel> items);

    protected abstract void setupHeader();

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The lists are reset each time the view is created, so a recreated view starts with no
        // items and no query.
        items = new ArrayList<>();
        filteredItems = new ArrayList<>();
        searchQuery = "";
        searchItems = new ArrayList<>();

        initAdapter();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_05);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(W().getDimensionPixelSize(R.dimen.history_spacing), 1));

        return view;
    }

    @Override
    public void onMessage(HistoryMessage message) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(U() instanceof MainScreenCallbacks.HistoryListener){
            listener = (MainScreenCallbacks.HistoryListener) U();
        }
    }

    void setupRecycler(){
        // The adapter gets this fragment as its Listener. setupHeader runs once the adapter exists
        // and before it is attached to the recycler.
        adapter = new HistoryAdapter(this, d(), imageLoader, analytics);
        setupHeader();

        recyclerView.setLayoutManager(new LinearLayoutManager(d()));
        recyclerView.setAdapter(adapter);

        adapter.refresh();
    }

    @Override
    public void removeItem(Shop item, String name) {
        int idx = -1;
        // Scans the whole list and keeps the last match. Shop is compared with ==, and the id with
        // equals.
        for(int i = 0; i<items.size(); i++){
            if(items.get(i).getShop() == item && items.get(i).getId().equals(name)){
                idx = i;
            }
        }

        if(idx != -1){
            items.remove(idx);
        }

        // The filtered list is only searched when it is not empty. The adapter is told last, by
        // shop and name.
        if(filteredItems.size() > 0) {
            idx = -1;
            for (int i = 0; i < filteredItems.size(); i++) {
                if (filteredItems.get(i).getShop() == item && filteredItems.get(i).getId().equals(name)) {
                    idx = i;
                }
            }

            if (idx != -1) {
                filteredItems.remove(idx);
            }
        }

        adapter.removeItem(item, name);
    }

    private void stopSearchMode(){
        listener.hideSearch();
    }

    @Override
    public void showError() {
        Toast.makeText(d(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFavoriteClick(ItemViewModel itemViewModel) {
        presenter.toggleFavorite(itemViewModel);
    }

    @Override
    public void onItemFavoriteClick(Shop item, String name) {
        listener.onShopItemChanged(item, name);
    }

    // Replaces known items by shop and id, inserts unknown ones
    @Override
    public void updateItems(List<ItemViewModel> items) {

        // Items that arrive before the adapter exists are dropped, not queued.
        if(adapter == null) return;

        for(ItemViewModel itemViewModel : items){
            int idx = -1;
            // The first match wins here, unlike removeItem, which keeps the last.
            for(ItemViewModel itemViewModel1 : this.items){
                if(itemViewModel1.getShop() == itemViewModel.getShop() && itemViewModel1.getId().equals(itemViewModel.getId())){
                    idx = this.items.indexOf(itemViewModel1);
                    break;
                }
            }

            if(idx == -1){
                // Unknown items go through addItem, which places them using findInsertIndex.
                addItem(itemViewModel);
            } else {
                this.items.set(idx, itemViewModel);
            }

            // Known items are replaced in the filtered list too; new ones only reach it through
            // addItem.
            if(filteredItems.size() > 0){
                idx = -1;
                for(ItemViewModel itemViewModel1 : filteredItems){
                    if(itemViewModel1.getShop() == itemViewModel.getShop() && itemViewModel1.getId().equals(itemViewModel.getId())){
                        idx = filteredItems.indexOf(itemViewModel1);
                        break;
                    }
                }

                if(idx != -1){
                    filteredItems.set(idx, itemViewModel);
                }
            }
        }

        // The adapter always gets the full list, even while a search filter is active.
        adapter.updateItems(this.items);
    }

    private void addItem(ItemViewModel item){
        int idx = findInsertIndex(item, items);
        items.add(idx, item);

        // An item joins the filtered list only when a filter list exists or a query is set. The
        // test is a case-insensitive substring match on name or English name: query "Lamp" matches
        // "desk lamp", and an empty query matches every non-null name.
        if(filteredItems.size() > 0 || !searchQuery.isEmpty()) {
            if((item.getName() != null && item.getName().toLowerCase().contains(searchQuery.toLowerCase())) || (item.getNameEng() != null && item.getNameEng().toLowerCase().contains(searchQuery.toLowerCase()))){
                idx = findInsertIndex(item, filteredItems);
                filteredItems.add(idx, item);
                adapter.addItem(item);
            }
        }
    }

    @Override
    public void onSearchQueryChanged(String newText) {
        // Stored before the adapter check, so the query is kept even when there is no adapter yet.
        this.searchQuery = newText;

        if(adapter == null) return;

        if(newText.isEmpty()){
            // An empty query copies every item into filteredItems rather than leaving it empty.
            filteredItems.clear();
            filteredItems.addAll(items);

            refreshAdapter();
        } else {
            List<ItemViewModel> list = new ArrayList<>();

            for(ItemViewModel itemViewModel : items) {
                // Same match test as addItem, so both paths agree on which items pass.
                if((itemViewModel.getName() != null && itemViewModel.getName().toLowerCase().contains(newText.toLowerCase())) || (itemViewModel.getNameEng() != null && itemViewModel.getNameEng().toLowerCase().contains(newText.toLowerCase()))) {
                    list.add(itemViewModel);
                }
            }

            filteredItems.clear();
            filteredItems.addAll(list);

            refreshAdapter();
        }
    }

    public void onRefresh() {
        // Pull-to-refresh only asks the host to hide search; no data is reloaded here. The spinner
        // is turned off after a fixed 500 ms.
        stopSearchMode();

        new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 500);
    }

    @Override
    public void onItemClick(ItemViewModel itemViewModel) {
        presenter.openItem(itemViewModel);
    }

    @Override
    public void onItemSelected(Shop item, String name) {
        listener.onItemRemoved(item, name);
    }

    @Override
    public void onSearchItemClick(String title, Shop shop) {
        // Counted as opened from search only when a filtered list is present; the add request goes
        // to the host either way.
        if(filteredItems.size() > 0) {
            analytics.logEvent(AnalyticsEvent.itemOpenedFromSearch);
            analytics.logEvent(FirebaseAnalyticsEvent.itemOpenedFromSearch);
        }
        listener.addItem(title, shop);
    }

    @Override
    public void setSearchItems(List<SearchItemViewModel> searchItems) {
        // The suggestions are kept even without an adapter, but isSearchPending is cleared only
        // once an adapter exists.
        this.searchItems = searchItems;

        if(adapter == null) return;

        isSearchPending = false;
        refreshAdapter();
    }

    void refreshAdapter(){
        // Sections are rebuilt from scratch through buildSections on each call; nothing happens
        // without an adapter or when g0() is false.
        if(adapter != null && g0()){
            adapter.setSections(buildSections());
        }
    }
}
