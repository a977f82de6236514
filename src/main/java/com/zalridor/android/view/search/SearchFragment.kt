/*
 * Runs a search screen made of two lists: a MaterialSearchView overlay that shows history and
 * suggestion rows, and a RecyclerView that shows results built from the presenter's state. Typing
 * of three or more characters starts a Timer that waits for the input to go idle before it asks
 * the presenter for suggestions. The SearchView overrides set the progressVisible and adultEnabled
 * flags, and buildItems reads those flags together with the presenter's categories, sort, query
 * and results to rebuild the adapter. Sort, category and filter callbacks from the adapter or the
 * filter dialog change the presenter's query parameters, then ask it to refresh.
 */
package com.zalridor.android.view.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalridor.android.R
import com.zalridor.android.model.Filter
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchHeaderViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchProgressBarViewModel
import com.zalridor.android.util.ConnectivityChecker
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.FilterTag
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.custom.dialogs.Dialogs
import com.zalridor.android.view.custom.filter.HotFilterDialogFragment
import com.zalridor.android.view.custom.searchView.MaterialSearchView
import com.zalridor.android.view.item.similar.GridSpacingDecoration
import com.zalridor.android.view.navigation.NavigationActivity
import com.zalridor.android.view.navigation.NavigationTab
import com.zalridor.android.view.search.adapter.SearchAdapter
import com.zalridor.android.view.search.adapter.SortType
import com.zalridor.android.view.search.item.HistoryItem
import com.zalridor.android.view.search.item.LoaderItem
import com.zalridor.android.view.search.item.ProductItem
import com.zalridor.android.view.search.item.SearchRowItem
import com.zalridor.android.view.search.item.SuggestionTextItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_search.*
import timber.log.Timber
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class SearchFragment : PresenterFragment<SearchPresenter>(), SearchView, SearchAdapter.Listener, MaterialSearchView.SearchViewListener {

    /**
     * Time of the latest text change of three or more characters. The timer task compares it with
     * the current time to decide whether the input has gone idle.
     */
    private var lastInputTime: Long = 0L
    /**
     * Passed into the header row. Only setRefreshing changes it.
     */
    private var adultEnabled = false
    /**
     * Makes buildItems show a progress row in place of the results. showPlaceholder sets it;
     * hideLoading, setRefreshingPlaceholder and showMoreResults clear it.
     */
    private var progressVisible = false
    /**
     * Despite its name, this adapter holds the results list (header, categories, progress,
     * no-results or result rows), not the history, which goes to the search view.
     */
    private lateinit var historyAdapter: SearchAdapter
    /**
     * Replaced with a fresh Timer on each qualifying keystroke, because a java.util.Timer cannot
     * schedule tasks once it has been cancelled.
     */
    private var searchTimer = Timer()

    override fun getLayoutId() = R.layout.fragment_search
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews reaches views through the synthetic import, so it can only run after the view
        // exists.
        setupViews()
    }

    //==============================================================================================
    // Created Views
    //==============================================================================================
    private fun setupViews() {
        toolbarTitle.text = getString(R.string.search)
        setupRecyclerView()

        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_01)
        // The pull spinner is cleared right after asking for a refresh, rather than when the
        // refresh finishes.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh()
            swipeRefreshLayout.isRefreshing = false
        }

        searchView.setCursorDrawable(R.drawable.search_cursor)
        searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchView.setBackIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_black))

        searchOverlay.setOnClickListener { searchView.close() }
        searchView.setListener(this)
        // Stays visible until showPlaceholder hides it.
        emptyLayout.visibility = View.VISIBLE
    }

    //==============================================================================================
    // SearchAdapter
    //==============================================================================================
    override fun onSortChanged(sortType: SortType) {
        analytics.trackEvent(ScreenType.SEARCH, ActionType.SORT_APPLIED)
        presenter.queryParams.sort = sortType
        presenter.refresh()
    }

    override fun onCategoryToggled(categoryId: Long, isSelected: Boolean) {
        // An unknown id is ignored. Selecting a category makes it the only category filter;
        // deselecting one clears the category filter.
        presenter.categories.firstOrNull { it.id == categoryId }?.let {
            it.selected = isSelected
            presenter.queryParams.category = if (isSelected) it else null
            analytics.trackEvent(ScreenType.SEARCH, ActionType.CATEGORY_SELECTED)
            presenter.refresh()
        }
    }

    override fun onHeaderAction() {
        presenter.openFilter()
    }

    /**
     * Either a header row plus a categories row (only when categories exist) comes first, followed
     * by one of these: the progress row, the no-results row, or every result. Progress takes
     * priority over results. Example: two categories, progressVisible false and no results give
     * [header, categories, no-results(query)].
     */
    private fun buildItems(): List<BaseRecyclerItemViewModel> {
        val items: MutableList<BaseRecyclerItemViewModel> = mutableListOf()

        var hasFilters = false
        if (presenter.categories.isNotEmpty()) {
            hasFilters = true
            items.add(SearchHeaderViewModel(presenter.queryParams.sort, adultEnabled))
            items.add(CategoriesViewModel(presenter.categories))
        }

        when {
            progressVisible -> {
                items.add(SearchProgressBarViewModel(hasFilters))
            }
            presenter.results.isEmpty() -> {
                items.add(SearchNoResultsViewModel(presenter.query))
            }
            else -> {
                items.addAll(presenter.results)
            }
        }

        return items
    }

    //==============================================================================================
    // Internal
    //==============================================================================================
    private fun hideEmptyLayout() {
        emptyLayout.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        historyAdapter = SearchAdapter(this@SearchFragment, sharedPreferenceHelper, analytics)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = historyAdapter

        val spacing = resources.getDimensionPixelSize(R.dimen.history_spacing)
        // Spacing decoration with a column count of 1, which matches the single-column
        // LinearLayoutManager.
        recyclerView.addItemDecoration(GridSpacingDecoration(spacing, 1))

        historyAdapter.notifyDataSetChanged()
        // Touching the list hides the keyboard. Returning false lets the list still scroll and
        // handle clicks.
        recyclerView.setOnTouchListener { _, _ ->
            searchView.hideKeyboard()
            searchView.clearFocus()
            false
        }
    }

    //==============================================================================================
    // SearchView Listener
    //==============================================================================================
    override fun onQueryTextChange(newText: String): Boolean {
        // Under three characters nothing is loaded. Any pending timer is stopped, and a trailing
        // loader row left by an earlier keystroke is dropped, so "ab" shows the earlier rows
        // without a spinner.
        if (newText.length < 3) {
            searchTimer.cancel()
            searchTimer.purge()
            val pending = presenter.suggestions
            if (pending.isNotEmpty() && pending.last() is LoaderItem) {
                pending.removeAt(pending.size - 1)
                showResults(pending)
            }
            return false
        }

        val suggestions = presenter.suggestions
        // At most one loader row is appended, and only at the end, so repeated keystrokes do not
        // stack spinners.
        if (newText.isNotEmpty() && (suggestions.size == 0 || suggestions.last() !is LoaderItem)) {
            suggestions.add(LoaderItem())
            showResults(suggestions)
        }

        // The previous keystroke's timer is cancelled, so only the newest text can trigger a load.
        searchTimer.cancel()
        searchTimer.purge()
        searchTimer = Timer()

        lastInputTime = Calendar.getInstance().timeInMillis
        // Checks every second and loads suggestions once the input has been idle for over 900 ms
        searchTimer.schedule(object : TimerTask() {

            // The task runs on the Timer thread, so its work is posted to the main thread, and it
            // is skipped once the fragment has no view.
            override fun run() {
                view?.post {
                    // The check runs at once and then every 1000 ms. Example: text typed at t=0
                    // gives 0 ms at the first tick (no load) and 1000 ms at the second tick
                    // (load). The timer then cancels itself, so each burst of typing loads once,
                    // using the text captured by this call.
                    if (Calendar.getInstance().timeInMillis - lastInputTime > 900) {
                        searchTimer.cancel()
                        searchTimer.purge()
                        presenter.loadSuggestions(newText)
                    }
                }
            }
        }, 0, 1000)
        return true
    }

    /**
     * Apply and reset go straight to the presenter. Dismissing the dialog logs the search screen
     * view again.
     */
    override fun showFilter(filter: Filter) {
        val hotFilterDialogFragment = HotFilterDialogFragment.newInstance(filter)
        hotFilterDialogFragment.setListener(object : HotFilterDialogFragment.Listener {
            override fun onApply(filter: Filter) {
                presenter.applyFilter(filter)
            }

            override fun onReset() {
                presenter.clearFilter()
            }

            override fun onDismiss() {
                analytics.logScreenView("SearchFragment", "SearchFragment")
            }
        })
        hotFilterDialogFragment.setTargetFragment(this@SearchFragment, 1003)
        analytics.logScreenViewByScreenName(FilterTag.SEARCH_FILTER, "SearchFragment")
        // Without an attached activity the dialog is not shown at all.
        activity?.supportFragmentManager?.let {
            hotFilterDialogFragment.show(it, hotFilterDialogFragment::class.java.name)
        }
    }

    @SuppressLint("CheckResult")
    override fun showEmptyState() {
        // Runs only while the search tab is current. The connectivity result picks the dialog:
        // online shows a not-found dialog whose action opens the filter, offline shows the
        // no-internet dialog. Errors are only logged.
        if ((activity as? NavigationActivity)?.getCurrentTab() == NavigationTab.SEARCH) {
            ConnectivityChecker.observe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ isOnline ->
                        if (isOnline) {
                            Dialogs().showHotNotFoundDialog(activity) { presenter.openFilter() }
                        } else {
                            Dialogs().showNoInternetDialog(activity) {}
                        }
                    }, Timber::e)
        }
    }

    /**
     * Shows the header and categories with a progress row while results load.
     */
    override fun showPlaceholder() {
        hideEmptyLayout()
        progressVisible = true
        historyAdapter.setItems(buildItems())
    }

    override fun onPosition(lastVisibleItemPosition: Int) {
        presenter.loadMoreIfNeeded(lastVisibleItemPosition)
    }

    /**
     * Only resets the flag and does not rebuild the list; the next call to buildItems reflects it.
     */
    override fun hideLoading() {
        progressVisible = false
    }

    /**
     * Stores the flag for the header row, then rebuilds the list with it.
     */
    override fun setRefreshing(adultEnabled: Boolean) {
        this.adultEnabled = adultEnabled
        historyAdapter.setItems(buildItems())
    }

    override fun setAutocomplete(autocomplete: String) {
        searchView.setQuery(autocomplete, true)
    }

    /**
     * With no query and an empty list, the search view is hidden. With a query that differs from
     * the field's text, the view is closed, refilled with the presenter's query and shown again.
     */
    override fun onResume() {
        super.onResume()
        if (presenter.query.isEmpty()) {
            if (historyAdapter.size == 0) {
                searchView.setSearchVisible(false)
            }
        } else {
            if (searchView.getText() != presenter.query) {
                searchView.close()
                searchView.setQuery(presenter.query, true)
                searchView.showOn(searchView)
            }
        }
        analytics.logScreenView("SearchFragment", "SearchFragment")
    }

    override fun refreshHistory() {
        historyAdapter.setItems(buildItems())
    }

    /**
     * Stops the suggestion timer so that no task posts work after the view is gone.
     */
    override fun onDestroyView() {
        searchTimer.cancel()
        searchTimer.purge()
        super.onDestroyView()
    }

    /**
     * Skipped when the fragment is not attached, because showMoreResults needs the views and the
     * presenter state.
     */
    fun reloadIfQueried() {
        if (!isAdded) return
        if (presenter.query.isNotEmpty()) {
            showMoreResults()
        }
    }

    fun isSearchOpen() = searchView.isOpen

    /**
     * Only stores the query on the presenter; it does not start a search.
     */
    fun searchQuery(query: String) { presenter.query = query }

    fun clearSearchView() {
        searchView.clearText()
    }

    override fun onSearchViewShown() {
        // An empty field shows the saved history (its suggestions for "") as its rows.
        if (searchView.getText().isEmpty()) presenter.loadSuggestions("")
    }

    override fun onSearchViewClosed() {
    }

    /**
     * History rows run a plain search. Suggestion rows search within a category built from their
     * id and category name. Product rows open the product directly. Any other row type only hides
     * the keyboard.
     */
    override fun onSuggestionClicked(suggestion: SearchRowItem) {
        if (suggestion is HistoryItem) {
            searchView.setQuery(suggestion.text, false)
            searchView.hideKeyboard()
            searchView.clearFocus()
            presenter.search(suggestion.text)
        } else if (suggestion is SuggestionTextItem) {
            analytics.trackEvent(ScreenType.SEARCH, ActionType.SUGGEST_SELECTED)
            searchView.setQuery(suggestion.suggestion, false)
            searchView.hideKeyboard()
            searchView.clearFocus()
            presenter.searchByCategory(suggestion.suggestion, CategoryViewModel(suggestion.id, name = suggestion.category))
        } else if (suggestion is ProductItem) {
            searchView.setQuery(suggestion.suggestion, false)
            searchView.hideKeyboard()
            searchView.clearFocus()
            presenter.openSuggestion(suggestion)
        }
        searchView.hideKeyboard()
    }

    /**
     * Clears the search history through the presenter.
     */
    override fun onReload() {
        presenter.clearHistory()
    }

    /**
     * Every text change is handed to the presenter to save.
     */
    override fun onTextChanged(newText: String) {
        presenter.saveQuery(newText)
    }

    override fun onQuerySubmit(query: String): Boolean {
        searchView.hideKeyboard()
        searchView.clearFocus()
        presenter.search(query)
        return true
    }

    override fun onItemClick(id: String, shop: Shop) {
        presenter.openItem(id, shop)
    }

    override fun showResults(suggestions: List<SearchRowItem>) {
        searchView.setSuggestions(suggestions)
    }

    override fun showError() {
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
    }

    override fun setRefreshingPlaceholder() {
        progressVisible = false
    }

    /**
     * If any result is adult and adult content has not yet been confirmed, a dialog comes before
     * the list. Both confirming and declining end by showing the list, and confirming also saves
     * the flag so later calls skip the dialog. The list is rebuilt inside each callback so that it
     * reflects state at that moment.
     */
    override fun showMoreResults() {
        progressVisible = false
        val items = buildItems()
        val containsAdult = items.any { it is SearchItemViewModel && it.isAdult } && !sharedPreferenceHelper.isAdultConfirmed()
        if (containsAdult) {
            analytics.trackEvent(ScreenType.ADULT_POPUP, ActionType.OPENED, ScreenType.SEARCH)
            Dialogs().showAdultDialog(
                    activity, R.string.adult_results_include_adult_aitems,
                    {
                        analytics.trackEvent(ScreenType.ADULT_POPUP, ActionType.CONFIRMED, ScreenType.SEARCH)
                        sharedPreferenceHelper.setAdultConfirmed(true)
                        recyclerView.visibility = View.VISIBLE
                        historyAdapter.setItems(buildItems())
                    }, {
                recyclerView.visibility = View.VISIBLE
                historyAdapter.setItems(buildItems())
            })
        } else {
            recyclerView.visibility = View.VISIBLE
            historyAdapter.setItems(buildItems())
        }
    }

    //==============================================================================================
    // Initialization
    //==============================================================================================
    override fun initViews() {
        // Dependency injection runs through this override of the base fragment's initViews.
        component.inject(this)
    }
}
