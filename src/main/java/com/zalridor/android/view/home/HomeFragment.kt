/*
 * Hosts the home screen: a toolbar with a search view, and a child container that holds either a
 * tabbed items fragment or a history fragment, as HomePresenter decides. Typed text goes to the
 * current child at once, but the real search is started by a timer only after the text stops
 * changing, and results come back from the presenter through showSearchItems. refreshItems swaps
 * or rebuilds the child by tag. Most other calls are forwarded to whichever child
 * findItemsFragment finds, and do nothing when none is present. The item screen that the presenter
 * opens reports back through onActivityResult with request code 101.
 */
package com.zalridor.android.view.home

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.custom.ItemsContainerRelativeLayout
import com.zalridor.android.view.custom.searchView.MaterialSearchView
import com.zalridor.android.view.favorites.list.HistoryFragment
import com.zalridor.android.view.instruction.InstructionActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.search.item.SearchRowItem
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class HomeFragment : PresenterFragment<HomePresenter>(),
    SearchResultsView, ItemsView.ItemsListener, SearchToolbarView {

    /**
     * Replaced with a new Timer on each text change, because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    var searchTimer = Timer()
    /**
     * Time in milliseconds of the latest text change; the timer task compares it against the
     * current time on the main thread.
     */
    var lastSearchTime: Long = 0

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Prefers the tabs fragment and falls back to the history fragment. Returns null when neither
     * is attached or the found fragment is not an ItemsView, which turns the forwarding calls
     * below into no-ops.
     */
    private fun findItemsFragment(): ItemsView? {
        return (findFragmentByTag("ItemsTabsFragment") ?: findFragmentByTag("HistoryFragment")) as? ItemsView
    }

    private fun setupSearchView() {
        // Without a context, both the listener and the styling are skipped.
        val context = context ?: return
        requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView)
            .setListener(object : MaterialSearchView.SearchViewListener {
                override fun onSearchAnimationEnd() {}

                override fun onSearchOpened() {

                }

                override fun onSearchViewClosed() {
                    // Closing the search puts the current child back into its empty state.
                    findItemsFragment()?.showEmptyState()
                }

                override fun onTextChanged(text: String) {}

                override fun onQueryTextChange(newText: String): Boolean {
                    // The child sees every change at once; only the server search is delayed.
                    findItemsFragment()?.setSearchQuery(newText)

                    // Stopping the previous timer drops its pending check, so only the latest text
                    // can reach presenter.search.
                    searchTimer.cancel()
                    searchTimer.purge()
                    searchTimer = Timer()
                    val calendar = Calendar.getInstance()
                    lastSearchTime = calendar.timeInMillis
                    // Search only once the text has stayed unchanged for a while
                    searchTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // Moves the check onto the main thread. Once the view is gone, the
                            // timer is stopped.
                            val currentView = view
                            if (currentView == null) {
                                searchTimer.cancel()
                                return
                            }
                            currentView.post {
                                val calendarIn = Calendar.getInstance()
                                // Example: text changes at time 0, so lastSearchTime is 0. The
                                // task runs at once (gap 0, no search), then about 1000 ms later
                                // (gap over 900, search). A further change at 500 ms would replace
                                // the timer and restart the count from 500. For an empty newText
                                // the timer still stops here, but presenter.search returns without
                                // searching.
                                if (calendarIn.timeInMillis - lastSearchTime > 900) {
                                    searchTimer.cancel()
                                    searchTimer.purge()
                                    // newText is the text captured for this timer, which is the
                                    // latest one, since any later change would have replaced the
                                    // timer.
                                    presenter.search(newText)
                                }
                            }
                        }
                    }, 0, 1000)
                    return true
                }

                override fun onAutocomplete(autocomplete: String) {}

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting does not search directly; it shows the search view's suggestions
                    // and reports the event as handled.
                    requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).showSuggestions(requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView))
                    return true
                }

                override fun onSuggestionClicked(model: SearchRowItem) {

                }

                override fun onSearchFocusLost() {}
            })
        requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).setCursorDrawable(R.drawable.search_cursor)
        requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).setBackgroundColor(ContextCompat.getColor(context, R.color.grey_04))
        requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).setBackIcon(ContextCompat.getDrawable(context, R.drawable.ic_arrow_black))
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_nav_search)
        val res = getResources()
        val imageWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, res.displayMetrics).toInt()
        val imageHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, res.displayMetrics).toInt()
        icon?.setBounds(0, 0, imageWidth, imageHeight)

        // Touching the items area takes focus away from the search view, but only while it is
        // open.
        requireView().findViewById<ItemsContainerRelativeLayout>(R.id.itemsContainerLayout).setOnCustomTouchListener(object : ItemsContainerRelativeLayout.OnCustomTouchListener {
            override fun onCustomTouch() {
                if (view?.findViewById<MaterialSearchView>(R.id.toolbarSearchView)?.isOpen() == true)
                    requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).clearFocus()
            }
        })
    }

    /**
     * Chooses the child from presenter state: the tabs fragment when isRefreshing is set or
     * favorites are enabled for a logged-in user, otherwise the history fragment. The other tag is
     * removed in the same transaction, so at most one of the two stays in the container.
     */
    override fun refreshItems() {
        val transaction = childFragmentManager.beginTransaction()
        if (presenter.isRefreshing || presenter.hasItemsAndLoggedIn()) {
            findFragmentByTag("HistoryFragment")?.let { transaction.remove(it) }
            val fragment = findFragmentByTag("ItemsTabsFragment")
            if (fragment != null) {
                if (fragment is ItemsTabsFragment) {
                    // The flags are set before reattaching so the rebuilt view uses the current
                    // state.
                    fragment.setTabFlags(presenter.isRefreshing, presenter.hasItemsAndLoggedIn(), presenter.isHistoryEnabled())
                }
                // Detach then attach rebuilds the existing fragment's view instead of adding a
                // duplicate under the same tag. In one transaction they leave the view as it is, so
                // the detach is committed on its own first.
                childFragmentManager.beginTransaction().detach(fragment).commit()
                transaction.attach(fragment)
            } else {
                // The first time, a fresh tabs fragment gets the same three values through
                // newInstance, in that method's own argument order.
                transaction.add(R.id.itemsContainer, ItemsTabsFragment.newInstance(presenter.isHistoryEnabled(), presenter.hasItemsAndLoggedIn(), presenter.isRefreshing), "ItemsTabsFragment")
            }
        } else {
            findFragmentByTag("ItemsTabsFragment")?.let { transaction.remove(it) }
            val fragment = findFragmentByTag("HistoryFragment")
            if (fragment != null) {
                // Same detach-then-attach rebuild as in the tabs branch.
                childFragmentManager.beginTransaction().detach(fragment).commit()
                transaction.attach(fragment)
            } else {
                transaction.add(R.id.itemsContainer, HistoryFragment(), "HistoryFragment")
            }
        }
        // The removal and the attach or add are committed together here, after any separate detach
        // commit above.
        transaction.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_items
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the item screen opened by the presenter
        if (requestCode == 101) {
            // With exactly one item the whole child is rebuilt; otherwise the list returned under
            // EXTRA_ITEMS is shown.
            if (presenter.getItemCountSafe() == 1) {
                refreshItems()
            } else {
                val extraName = "EXTRA_ITEMS"
                // Missing data or a missing extra gives an empty list, and an empty list leaves
                // the current child untouched.
                val items: ArrayList<ItemViewModel> = if (data != null && data.hasExtra(extraName)) {
                    data.getParcelableArrayListExtra<ItemViewModel>(extraName)!!
                } else {
                    arrayListOf()
                }
                if (items.isNotEmpty()) {
                    findItemsFragment()?.showItems(items)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the toolbar spinner that showUpdatingState makes visible.
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).indeterminateDrawable.setColorFilter(
            getColorValue(R.color.blue_01), PorterDuff.Mode.SRC_IN)

        val toolbarSearchLayout = requireView().findViewById<RelativeLayout>(R.id.toolbarSearchLayout)
        toolbarSearchLayout.visibility = View.VISIBLE

        // Builds the child fragment through refreshItems and, when the remote flag is on, starts
        // watching recommendations, before the search listener is installed.
        presenter.onViewReady()
        setupSearchView()
        val instructionButton = requireView().findViewById<AppCompatButton>(R.id.instructionButton)
        instructionButton.setOnClickListener { startActivity(Intent(context, InstructionActivity::class.java)) }
        // Tapping the search area logs an analytics event and then opens the search view.
        toolbarSearchLayout.setOnClickListener {
            analytics.logFirebaseEvent(AnalyticsEvent.searchOpened)
            requireView().findViewById<MaterialSearchView>(R.id.toolbarSearchView).open()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.home_title)
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view for whichever tab is visible on return.
        onPageChanged()
        // Recommendations are loaded on each resume, but only when the remote flag is on.
        if (RemoteConfigManager.abRecommendations) {
            presenter.loadRecommendations()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Forwarded to the current child; ignored if no child is attached.
        findItemsFragment()?.setLoading(refreshing)
    }

    /**
     * Hands the last searched query to the navigation activity's search, then resets the local
     * child to its empty state. Outside a NavigationActivity, only the reset happens.
     */
    override fun onScrollEnd() {
        (activity as? NavigationActivity)?.openSearch(presenter.query)
        findItemsFragment()?.showEmptyState()
    }

    override fun isSearchOpen(): Boolean {
        // Returns false rather than throwing when the view is gone.
        return view?.findViewById<MaterialSearchView>(R.id.toolbarSearchView)?.isOpen() == true
    }

    override fun showSearchItems(items: List<SearchItemViewModel>) {
        findItemsFragment()?.showSearchResults(items)
    }

    /**
     * Looks only among this fragment's child fragments, not the activity's.
     */
    fun findFragmentByTag(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    override fun closeSearch() {
        view?.findViewById<MaterialSearchView>(R.id.toolbarSearchView)?.close()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears outState after the superclass has written to it, so nothing stored there comes
        // back in savedInstanceState on recreation.
        outState.clear()
    }

    /**
     * Three cases, in order: with a getSearchCount of 0 the parent refreshes; with the tabs
     * fragment present and no items the child is rebuilt; otherwise the child shows the item's
     * details.
     */
    override fun onItemClicked(shop: Shop, itemId: String) {
        // The parent is cast to the homepage package's HomeFragment, a different class from this
        // one; with any other parent, nothing happens.
        if (presenter.getSearchCount() == 0) {
            (parentFragment as? com.zalridor.android.view.homepage.HomeFragment)?.refreshContent()
            return
        }
        if (findFragmentByTag("ItemsTabsFragment") != null && presenter.getItemCountSafe() == 0) {
            refreshItems()
            return
        }

        findItemsFragment()?.showItemDetails(shop, itemId)
    }

    override fun onItemSourceSelected(id: String, shop: Shop, source: ItemOpenType) {
        presenter.openItem(id, shop, source)
    }

    override fun onItemAction(shop: Shop, itemId: String) {
        // With 0 or 1 items the parent refreshes instead. For example, a count of 2 opens the item
        // in the tabs fragment, and nothing happens if that fragment is absent.
        val itemsCount = presenter.getItemCountSafe()
        if (itemsCount <= 1) {
            (parentFragment as? com.zalridor.android.view.homepage.HomeFragment)?.refreshContent()
        } else {
            (findFragmentByTag("ItemsTabsFragment") as? ItemsTabsFragment)?.openItemDetails(shop, itemId)
        }
    }

    /**
     * While the history fragment is shown there is no tabs fragment, so isFavoritesTabSelected is
     * false and the history events are logged.
     */
    override fun onPageChanged() {
        if (isFavoritesTabSelected()) {
            analytics.logFirebaseEvent(AnalyticsEvent.favoritesOpened)
            analytics.logScreenView("FavoritesFragment", "HomeFragment")
        } else {
            analytics.logFirebaseEvent(AnalyticsEvent.historyOpened)
            analytics.logScreenView("HistoryFragment", "HomeFragment")
        }
    }

    override fun isFavoritesTabSelected(): Boolean {
        val fragment = findFragmentByTag("ItemsTabsFragment")
        // True only when the tabs fragment exists and reports isSearchShown.
        return (fragment as? ItemsTabsFragment)?.isSearchShown() == true
    }

    /**
     * Paired with hideUpdatingState, which restores the home title and hides the spinner.
     */
    override fun showUpdatingState() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.history_favorites_updating)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.VISIBLE
    }

    override fun hideUpdatingState() {
        requireView().findViewById<TextView>(R.id.toolbarTitle).setText(R.string.home_title)
        requireView().findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
    }

    override fun initViews() {
        getComponent().inject(this)
    }
}
