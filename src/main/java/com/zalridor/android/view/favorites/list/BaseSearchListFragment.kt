/*
 * Shared base for list screens that show saved items through a HistoryAdapter, keeping a full
 * list, a query-filtered copy and optional search results from a presenter. Updates arrive through
 * showItems and removeItem, which patch allItems and filteredItems by matching shop plus id.
 * setSearchQuery rebuilds filteredItems, and updateList hands whatever getListItems returns to the
 * adapter. Subclasses supply adapter setup, refresh, list contents and insertion position. Row
 * callbacks go to the listener captured in onAttach, so they are dropped when the parent does not
 * implement it.
 */
package com.zalridor.android.view.favorites.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.base.PresenterFragment
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.similar.GridSpacingDecoration
import com.zalridor.android.view.home.ItemsView
import com.zalridor.android.view.history.HistoryAdapter
import java.util.Locale

abstract class BaseSearchListFragment : PresenterFragment<HistoryPresenter>(), FavoritesCallbacks, ItemsView, HistoryAdapter.HistoryListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView

    var adapter: HistoryAdapter? = null
    var searchQuery: String = ""
        private set
    /**
     * allItems holds every known item; filteredItems is the subset matching searchQuery and is
     * filled only by setSearchQuery, so an empty filteredItems also stops showItems and
     * addMatchingItem from adding to it.
     */
    var allItems = mutableListOf<ItemViewModel>()
    val filteredItems = mutableListOf<ItemViewModel>()
    /**
     * Null means no search results to show; showEmptyState and setLoading(true) reset it to null.
     */
    var searchResults: MutableList<SearchItemViewModel>? = null
        private set
    var searchLoading = false
        private set
    private var searchCallback: ItemsView.ItemsListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting fragment (ItemsTabsFragment, or the items page when this list stands alone)
        // takes the row callbacks; no target fragment is ever set on these lists.
        searchCallback = parentFragment as? ItemsView.ItemsListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        initList()
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_01)
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        recyclerView.addItemDecoration(GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.history_spacing), 1))
    }

    /**
     * Clearing after super discards everything the fragment and its views wrote, so nothing is
     * restored on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Without a context the adapter stays null, which makes showItems, setSearchQuery and
     * updateList no-ops. createAdapter runs after the adapter exists but before it is attached to
     * the RecyclerView.
     */
    open fun initList() {
        val context = context ?: return
        adapter = HistoryAdapter(this, context, sharedPreferenceHelper, analytics)
        createAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    abstract fun onRefresh()

    /**
     * Existing items (same shop and id) are replaced in place, unknown ones are inserted via
     * addMatchingItem, and the adapter then receives allItems rather than filteredItems.
     */
    override fun showItems(itemsToUpdate: List<ItemViewModel>) {
        adapter?.let {
            itemsToUpdate.forEach { item ->
                val indexInDataBase = allItems.indexOfFirst { it.shop == item.shop && it.id == item.id }
                if (indexInDataBase == -1) {
                    addMatchingItem(item)
                } else {
                    allItems[indexInDataBase] = item
                }
                if (filteredItems.size > 0) {
                    val currentIndex = filteredItems.indexOfFirst { it.shop == item.shop && it.id == item.id }
                    if (currentIndex != -1) {
                        filteredItems[currentIndex] = item
                    }
                }
            }
            it.updateItems(allItems)
        }
    }

    override fun openItem(shop: Shop, itemId: String) {
        searchCallback?.onItemClicked(shop, itemId)
    }

    fun onItemAction(shop: Shop, itemId: String) {
        searchCallback?.onItemAction(shop, itemId)
    }

    /**
     * The open source follows the adapter mode: Favorites mode gives FAVORITES, any other mode
     * HISTORY.
     */
    override fun showItemDetails(shop: Shop, id: String) = onItemClick(id, shop, if (adapter?.mode == HistoryAdapter.HistoryMode.Favorites) ItemOpenType.FAVORITES else ItemOpenType.HISTORY)

    override fun onItemClick(id: String, shop: Shop, source: ItemOpenType) {
        var openSource = source
        // With query "tea" and source HISTORY, the item opens as INNER_SEARCH;
        // GLOBAL_SEARCH_IN_INNER_SEARCH is kept unchanged.
        if (!searchQuery.isEmpty() && source != ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH) {
            openSource = ItemOpenType.INNER_SEARCH
        }
        searchCallback?.onItemSourceSelected(id, shop, openSource)
    }

    override fun onHistoryItemDelete(item: ItemViewModel) {
        presenter?.removeFromHistory(item)
    }

    override fun onFavoriteItemDelete(item: ItemViewModel) {
        presenter?.removeFromFavorites(item)
    }

    override fun setSearchQuery(query: String) {
        searchQuery = query
        if (adapter == null) return
        if (query.isEmpty()) {
            filteredItems.clear()
            filteredItems.addAll(elements = allItems)
        } else {
            // Case-insensitive substring match in the default locale on name or nameEng; a null
            // name counts as no match. Query "Tea" matches name "Green tea".
            val searchItems = allItems.filter { item -> item.name?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) ?: false || item.nameEng?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) ?: false }
            filteredItems.clear()
            filteredItems.addAll(elements = searchItems)
        }
        updateList()
    }

    protected abstract fun createAdapter()

    override fun removeItem(shop: Shop, itemId: String) {
        var index = -1
        // The loop keeps the last match, so with duplicate entries only the last one is removed
        // from each list.
        for (i in allItems.indices) {
            if (allItems[i].shop == shop && allItems[i].id == itemId) {
                index = i
            }
        }
        if (index != -1) {
            allItems.removeAt(index)
        }
        if (filteredItems.size > 0) {
            index = -1
            for (i in filteredItems.indices) {
                if (filteredItems[i].shop == shop && filteredItems[i].id == itemId) {
                    index = i
                }
            }
            if (index != -1) {
                filteredItems.removeAt(index)
            }
        }
        adapter?.removeItem(shop, itemId)
    }

    override fun onGlobalSearchClick() {
        // A global search tap is reported to the parent as a scroll-end event.
        searchCallback?.onScrollEnd()
    }

    override fun showEmptyState() {
        // Clears both the loading flag and results, so the list is rebuilt without any search
        // section.
        searchLoading = false
        searchResults = null
        updateList()
    }

    override fun showSearchResults(items: List<SearchItemViewModel>) {
        searchLoading = false
        searchResults = items.toMutableList()
        updateList()
    }

    override fun showError() {
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Skips work before the adapter exists or while the fragment is detached. Otherwise it gives
     * the adapter a fresh copy of the list and stops the refresh spinner.
     */
    fun updateList() {
        if (adapter == null || !isAdded) {
            return
        }
        adapter?.items = getListItems().toMutableList()
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Sorting changes are ignored here.
     */
    override fun onSortChanged(sortType: SortType) {}

    // Inserts a new item into the full list and, if it matches the current query, into the filtered list too
    private fun addMatchingItem(item: ItemViewModel) {
        // The subclass picks the position; it must lie in 0..size, otherwise add throws
        // IndexOutOfBoundsException.
        val indexInDataBase = indexOfFirst(item, allItems)
        allItems.add(indexInDataBase, item)
        if (filteredItems.size > 0) {
            // The adapter is told about the insert here, and showItems later also passes it the
            // whole allItems list.
            if (item.name?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true || item.nameEng?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true) {
                val currentIndex = indexOfFirst(item, filteredItems)
                filteredItems.add(currentIndex, item)
                adapter?.insertItem(item)
            }
        }
    }

    abstract fun getListItems(): List<BaseRecyclerItemViewModel>

    abstract fun indexOfFirst(item: ItemViewModel, items: List<ItemViewModel>): Int

    /**
     * Starting a load drops old results; finishing a load keeps whatever results are set.
     */
    override fun setLoading(loading: Boolean) {
        this.searchLoading = loading
        if (loading) {
            searchResults = null
        }
        updateList()
    }

    companion object {

        init {
            // Runs once when the class is first initialized, enabling vector drawables from
            // resources for the whole app before any of these lists inflate views.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
