/*
 * Runs a search and shows its results in a list on this screen, starting either from a submitted
 * toolbar query or from text passed in the launching intent. Both paths call presenter.search, and
 * the presenter reports back through showLoading and showSearchResults. Each of those callbacks
 * updates searchItems and then rebuilds the whole adapter list from it through buildHistoryItems.
 * setupViews has to run before any search, because historyAdapter is only assigned there.
 */
package com.zalridor.android.view.search

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.searchView.MaterialSearchView
import com.zalridor.android.view.base.BaseMvpActivity
import com.zalridor.android.view.item.decoration.ItemSpacingDecoration
import com.zalridor.android.view.main.history.list.HistoryItem
import com.zalridor.android.view.main.history.list.footer.HistoryFooter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseMvpActivity<SearchPresenter>(), SearchView, HistoryAdapter.HistoryAdapterListener {

  private lateinit var historyAdapter: HistoryAdapter

  // Holds the latest results, and every adapter refresh is built from it. showLoading clears it
  // and showSearchResults replaces it.
  private var searchItems: List<SearchItemViewModel> = mutableListOf()

  override fun getLayoutId() = R.layout.activity_search

  override fun injectDependencies() = getComponent().inject(this)

  override fun onInjectionReady() {
  }

  // Puts the footer entry ahead of the results, so 3 results become 4 adapter items with the
  // footer at index 0. No results give an empty list.
  private fun buildHistoryItems(): List<HistoryItem> {
    val items = mutableListOf<HistoryItem>()

    // The footer entry is only added when there are results to show
    if (searchItems.isNotEmpty()) {
      items.add(HistoryFooter.HistoryFooterItem(false, presenter.getHistory()))
      items.addAll(searchItems)
    }

    return items
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must come before presenter.search, because the presenter callbacks use historyAdapter, a
    // lateinit property that is only set in setupRecyclerView.
    setupViews()

    if (intent != null) {
      // Without EXTRA_SHARED_TEXT the screen opens empty and no search runs.
      val sharedText = intent.getStringExtra(EXTRA_SHARED_TEXT) ?: return

      presenter.search(sharedText)

      // Opens the search field and fills it with the shared text, so the query that already ran is
      // visible.
      toolbarSearchView.showSearch(false)
      toolbarSearchView.setText(sharedText)
    }
  }

  private fun setupRecyclerView() {
    historyAdapter = HistoryAdapter(this, this, sharedPreferenceHelper, analytics)

    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = historyAdapter
    historyAdapter.notifyDataSetChanged()
  }

  private fun setupViews() {
    toolbarLeftIconLayout.visibility = View.VISIBLE
    toolbarTitle.text = getString(R.string.search)

    setupRecyclerView()

    swipeRefreshLayout.isEnabled = true
    swipeRefreshLayout.setColorSchemeResources((R.color.colorPrimary))
    // Pull-to-refresh only asks the presenter to refresh.
    swipeRefreshLayout.setOnRefreshListener {
      presenter.refresh()
    }

    toolbarLeftIconLayout.setOnClickListener {
      toolbarLeftIconLayout.visibility = View.GONE
      finish()
    }

    recyclerView.addItemDecoration(ItemSpacingDecoration(resources.getDimensionPixelSize(R.dimen.history_spacing), 1))

    toolbarSearchLayout.setOnClickListener {
      toolbarSearchView.open()
    }

    toolbarSearchView.setCursorDrawable(R.drawable.search_cursor)
    toolbarSearchView.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_01))
    toolbarSearchView.setBackIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_black))
    toolbarSearchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String): Boolean {
        toolbarSearchView.hideKeyboard(toolbarSearchView)

        presenter.search(query)

        return true
      }

      // Typing never starts a search; only a submitted query does.
      override fun onQueryTextChange(newText: String) = false
    })
  }

  override fun showLoading() {
    // Clearing the results first makes buildHistoryItems return an empty list while the spinner
    // runs.
    searchItems = mutableListOf()
    swipeRefreshLayout.isRefreshing = true
    errorLayout.visibility = View.GONE
    emptyLayout.visibility = View.VISIBLE

    historyAdapter.updateItems(buildHistoryItems())
  }

  override fun showSearchResults(searchItemViewModels: List<SearchItemViewModel>) {
    swipeRefreshLayout.isRefreshing = false

    emptyLayout.visibility = View.GONE

    // An empty result set is shown as the error state
    errorLayout.visibility = if (!searchItemViewModels.isEmpty()) View.GONE else View.VISIBLE

    searchItems = searchItemViewModels

    historyAdapter.updateItems(buildHistoryItems())
  }

  // Called by the adapter through HistoryAdapterListener and passed straight to the presenter.
  override fun openShop(id: String, shop: Shop) {
    presenter.openShop(id, shop)
  }

  companion object {

    /**
     * Intent extra key that onCreate reads the shared search text from.
     */
    private const val EXTRA_SHARED_TEXT = "EXTRA_SHARED_TEXT"
  }
}
