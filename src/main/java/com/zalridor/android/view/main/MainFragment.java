/*
 * Hosts the main screen's toolbar and one content slot, R.id.containerMain, which holds either a
 * history page or a favorites page, picked by the presenter's favorites-tab flag. Child pages
 * report back through the HistoryListener methods: item changed, item removed, add item and hide
 * search. This fragment then rebuilds the page or patches it in place, depending on the
 * presenter's history and favorites counts. Pages are found by their FragmentType tag. The toolbar
 * switches between an updating title with a spinner and a plain items title, following the
 * presenter's updating flag.
 */
package com.zalridor.android.view.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.model.viewModel.ItemViewModel;
import com.zalridor.android.model.viewModel.SearchItemViewModel;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.searchView.MaterialSearchView;
import com.zalridor.android.view.base.BaseFragment;
import com.zalridor.android.view.base.BaseFragment2;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.main.history.HistoryFragment;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.navigation.NavigationItem;
import com.zalridor.android.util.analytics.FirebaseAnalyticsEvent;
import com.zalridor.android.util.analytics.event.AnalyticsEvent;

import java.util.ArrayList;

public class MainFragment extends BaseFragment2<MainPresenter> implements MainView, MainScreenCallbacks.HistoryListener {

    /**
     * The toolbar views are set by MainFragment_ViewBinding and set back to null by its unbind,
     * which is why clearSearch and isSearchOpen check searchView for null.
     */
    TextView toolbarTitle;

    ProgressBar toolbarProgressBar;

    RelativeLayout toolbarSearchLayout;

    RelativeLayout toolbarInstructionLayout;

    MaterialSearchView searchView;

    Button searchOnAliButton;

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void hideSearch() {
        // Unlike clearSearch, this assumes searchView is bound, and it also hides
        // searchOnAliButton.
        searchView.closeSearch();
        searchOnAliButton.setVisibility(View.GONE);
    }

    public void clearSearch(){
        // The null check lets outside callers use this before the views are bound or after unbind
        // without failing.
        if(searchView != null){
            searchView.closeSearch();
        }
    }

    @Override
    public void addItem(String name, Shop shop) {
        // Called by a child page when a search item is clicked; the presenter does the adding.
        presenter.addItem(name, shop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Relies on super.onCreateView having bound toolbarProgressBar. SRC_IN replaces the
        // drawable's colour while keeping its shape.
        toolbarProgressBar.getIndeterminateDrawable().setColorFilter(this.getColor(R.color.circleProgress_2), PorterDuff.Mode.SRC_IN);

        presenter.start();
        setupSearchView();
        return view;
    }

    @Override
    public void onShopItemChanged(Shop item, String name) {
        // With no history at all, the whole page is rebuilt. Otherwise only a FavoritesFragment
        // under the favorites tag is patched, and a history page gets no refresh from here.
        if(presenter.getHistoryCount() == 0){
            refreshHistoryFragment();
        } else {
            Fragment page = findFragmentByType(FragmentType.HISTORY_FAVORITES);
            if(page instanceof FavoritesFragment){
                FavoritesFragment fragment = (FavoritesFragment) page;
                fragment.refreshItem(item, name);
            }
        }
    }

    public boolean hasPendingUpdates() {
        // Returns false before the presenter is injected, instead of failing.
        if(presenter == null) {
            return false;
        }
        return presenter.hasPendingUpdates();
    }

    public boolean isSearchOpen() {
        if(searchView == null){
            return false;
        }
        return searchView.isSearchOpen();
    }

    // Reuses the fragment already shown where possible, otherwise puts the history or favorites fragment in place
    @Override
    public void refreshHistoryFragment() {
        Fragment page = findFragmentByType(FragmentType.HISTORY_FAVORITES);

        if(page != null){
            // The favorites page is present: if favorites are wanted, that same instance goes back
            // through the transaction. Otherwise a new HistoryFragment takes containerMain.
            if(presenter.isFavoritesTab()){
                FragmentTransaction transaction = J().a();
                transaction.b(page);
                transaction.a(page);
                transaction.a();
            } else {
                FragmentTransaction transaction = J().a();
                // Tagged with FragmentType.HISTORY so that findFragmentByType(HISTORY) finds it
                // later.
                transaction.b(R.id.containerMain, new HistoryFragment(), FragmentType.HISTORY.toString());
                transaction.a();
            }
        } else {
            // Same as the branch above with the roles swapped: an existing history page is kept
            // when history is wanted, otherwise a new FavoritesFragment takes containerMain.
            page = findFragmentByType(FragmentType.HISTORY);
            if(page != null){
                if(presenter.isFavoritesTab()){
                    FragmentTransaction transaction = J().a();
                    transaction.b(R.id.containerMain, new FavoritesFragment(), FragmentType.HISTORY_FAVORITES.toString());
                    transaction.a();
                } else {
                    FragmentTransaction transaction = J().a();
                    transaction.b(page);
                    transaction.a(page);
                    transaction.a();
                }
            } else {
                // Only in this branch, where neither tag is found, is the presenter's fragment
                // type set. That type then supplies the new page's tag, so the two agree.
                BaseFragment newFragment;
                if(presenter.isFavoritesTab()){
                    newFragment = new FavoritesFragment();
                    presenter.setFragmentType(FragmentType.HISTORY_FAVORITES);
                } else {
                   newFragment = new HistoryFragment();
                    presenter.setFragmentType(FragmentType.HISTORY);
                }

                FragmentTransaction transaction = J().a();
                transaction.b(R.id.containerMain, newFragment, presenter.getFragmentType().toString());
                transaction.a();
            }
        }
        // Runs in every branch so the title matches the updating state after each switch. It does
        // nothing while the presenter has no fragment type.
        updateToolbar();
    }

    @Override
    public void openSales() {
        ((NavigationActivity) D()).navigateTo(NavigationItem.SALES);
        analytics.logEvent(AnalyticsEvent.salesOpened);
    }

    @Override
    public void showInstructionLayout() {
        // Only one of the two toolbar layouts is visible at a time; showSearchLayout swaps them
        // back.
        toolbarSearchLayout.setVisibility(View.GONE);
        toolbarInstructionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFavoritesUpdating(){
        toolbarTitle.setText(R.string.favorites_updating);
        toolbarProgressBar.setVisibility(View.VISIBLE);
    }

    public void showItemsTitle(){
        // Counterpart of showFavoritesUpdating; it hides the spinner that method showed.
        toolbarTitle.setText(R.string.items);
        toolbarProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSearchLayout() {
        toolbarSearchLayout.setVisibility(View.VISIBLE);
        toolbarInstructionLayout.setVisibility(View.GONE);
    }

    void searchButtonClick(){
        // The same event is logged through both event sets before the search view opens.
        analytics.logEvent(AnalyticsEvent.searchOpened);
        analytics.logEvent(FirebaseAnalyticsEvent.searchOpened);
        searchView.openSearch();
    }

    void searchOnAliButtonClick(){
        // Sends whatever text is currently in the search view to the presenter.
        presenter.searchOnAli(searchView.getText());
    }

    void buttonInstructionClick(){
        analytics.logEvent("History", "Open Instructions");
        startActivity(new Intent(d(), InstructionActivity.class));
    }

    @Override
    public Fragment findFragmentByType(FragmentType fragmentType) {
        // The tag is the FragmentType's toString(). Every transaction in refreshHistoryFragment
        // uses the same toString() tag, so lookups and inserts must keep agreeing on it.
        return J().a(fragmentType.toString());
    }

    private void setupSearchView(){
        // Submitting passes the query to the current page, then clears that page's suggestions
        // with an empty list. Typing only hides the keyboard, so filtering happens on submit, not
        // on each keystroke.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MainScreenCallbacks fragment = findHistoryFragment();
                if(fragment != null){
                    fragment.onSearchQueryChanged(query);
                    fragment.setSearchItems(new ArrayList<SearchItemViewModel>());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.hideKeyboard(searchView);
                return true;
            }
        });
        searchView.setCursorDrawable(R.drawable.search_cursor);
        searchView.setBackgroundColor(a.h.e.a_2.a(d(), R.color.grey_01));
        searchView.setBackIcon(a.h.e.a_2.c(d(), R.drawable.ic_arrow_black));

        Drawable d = W().getDrawable(R.drawable.ic_search);
        Resources r = W();
        // Sizes the icon at 18 by 19 dp, converted to pixels for the screen; at density 2.0 that
        // gives 36 by 38 px. setCompoundDrawables needs bounds already set, unlike its
        // WithIntrinsicBounds variant.
        d.setBounds(0, 0,  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, r.getDisplayMetrics()));
        searchOnAliButton.setCompoundDrawables(null, null, d, null);
    }

    private MainScreenCallbacks findHistoryFragment(){
        // Prefers the favorites page and falls back to the history page. Returns null if neither
        // exists or the page found does not implement MainScreenCallbacks.
        Fragment fragment = findFragmentByType(FragmentType.HISTORY_FAVORITES);
        if(fragment == null){
            fragment = findFragmentByType(FragmentType.HISTORY);
        }

        if(fragment instanceof MainScreenCallbacks){
            return ((MainScreenCallbacks) fragment);
        }

        return null;
    }

    @Override
    public void v0() {
        super.v0();
        // Re-syncs the toolbar title after the base class has handled the call.
        updateToolbar();
    }

    private void updateToolbar(){
        // No page has been chosen yet, so the title is left as it is.
        if(presenter.getFragmentType() == null) return;
        if(presenter.isUpdating()) {
            showFavoritesUpdating();
        } else {
            showItemsTitle();
        }
    }

    @Override
    public void onItemRemoved(Shop item, String name) {
        Fragment page = findFragmentByType(FragmentType.HISTORY_FAVORITES);

        // The page is rebuilt when history is empty, or when the favorites page is shown and
        // favorites are empty. Otherwise the item is removed in place.
        if(presenter.getHistoryCount() == 0 || (page != null && presenter.getFavoritesCount() == 0)) {
            refreshHistoryFragment();
        } else {
            // Removal in place goes to whatever findHistoryFragment returns, favorites page first.
            MainScreenCallbacks fragment = findHistoryFragment();
            if(fragment != null){
                fragment.removeItem(item, name);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        i.a.a_2.a("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 with RESULT_OK, or request 101 with result code 201, refreshes navigation.
        // Any other result for 101 falls to the next branch; for example, 101 returning RESULT_OK
        // (-1) patches the list instead.
        if((requestCode == 100 && resultCode == Activity.RESULT_OK) || (requestCode == 101 && resultCode == 201)){
            ((NavigationActivity) D()).updateNavigation();

            if(presenter.isUpdating() && presenter.getFragmentType() != null){
                showFavoritesUpdating();
            }

        } else if(requestCode == 101) {
            // With exactly one history entry, the page is rebuilt rather than patched.
            if (presenter.getHistoryCount() == 1) {
                refreshHistoryFragment();
            } else {
                ArrayList<ItemViewModel> list;

                // A missing intent or extra gives an empty list, which the size check below turns
                // into no update. getParcelableArrayListExtra can still return null, hence the
                // null check on list.
                if(data != null && data.hasExtra("EXTRA_ITEMS")) {
                    list = data.getParcelableArrayListExtra("EXTRA_ITEMS");
                } else {
                    list = new ArrayList<>();
                }

                MainScreenCallbacks fragment = findHistoryFragment();
                if (fragment != null && list != null && list.size() > 0) {
                    fragment.updateItems(list);
                }
            }
        }

        // Runs after every result: if no page has been chosen yet, one is built now.
        if(presenter.getFragmentType() == null) {
            refreshHistoryFragment();
        }
    }
}
