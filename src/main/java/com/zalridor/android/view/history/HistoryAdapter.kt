/*
 * Backs a RecyclerView that shows saved items in history or favorites mode, alongside sort
 * spinner, rate prompt, progress, search header, search result, footer and no-results rows. Each
 * row's view model supplies a viewModelType value, which serves as the view type and is turned
 * back into a RecyclerItemViewModelType by indexing values(), so creation and binding depend on
 * that value being a valid index of the matching entry. Assigning items replaces the list and
 * redraws everything. insertItem, removeItem and updateItems edit the same list in place and send
 * per-row notifications. mode and sortType steer where insertItem places rows, which popup menu
 * and delete callback are used, and which open type goes out through HistoryListener.
 */
package com.zalridor.android.view.history

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.android.model.viewModel.recycleItem.RateThisAppViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.view.favorites.list.SortType
import com.zalridor.android.view.history.item.holder.HistoryItemViewHolder
import com.zalridor.android.view.history.item.holder.ItemViewHolder
import com.zalridor.android.view.history.item.holder.MoreResultsViewHolder
import com.zalridor.android.view.history.item.holder.RateThisAppViewHolder
import com.zalridor.android.view.history.item.holder.SimpleViewHolder
import com.zalridor.android.view.history.item.holder.SortTypeViewHolder
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.search.holder.NoResultsViewHolder
import com.zalridor.android.view.search.holder.SearchItemViewHolder

/**
 * Acts as its own click handler twice over: history row holders call back into it as
 * HistoryItemViewHolder.ItemClickListener, and it also implements View.OnClickListener for the
 * popup and open logic in onClick.
 */
class HistoryAdapter(private val listener: HistoryListener?,
                     private val context: Context,
                     private val sharedPreferenceHelper: AppPreferences,
                     private val analytics: AnalyticsTracker) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, HistoryItemViewHolder.ItemClickListener {

    /**
     * The setter keeps the caller's list by reference, so later changes the caller makes to that
     * list appear here without any notification; insertItem and the other edit methods mutate this
     * same object.
     */
    var items: MutableList<BaseRecyclerItemViewModel> = mutableListOf()

    set(value) {
        field = value
        notifyDataSetChanged()
    }

    /**
     * Changing mode sends no notification, so rows already bound keep the mode they were bound
     * with until they are rebound; onClick, however, reads the current value at click time.
     */
    var mode = HistoryMode.History
    /**
     * Only findInsertIndex in Favorites mode and newly created sort spinner holders read this;
     * changing it does not reorder rows already in the list.
     */
    var sortType: SortType = SortType.RecentChange

    interface HistoryListener {

        fun onSortChanged(sortType: SortType)

        fun onHistoryItemDelete(item: ItemViewModel)

        fun onGlobalSearchClick()

        fun onItemClick(itemId: String, shop: Shop, itemOpenType: ItemOpenType)

        fun onFavoriteItemDelete(item: ItemViewModel)
    }

    enum class HistoryMode {
        History,
        Favorites
    }

    // Position that keeps the list ordered for the current mode and sort type; the end of the list if none fits
    private fun findInsertIndex(item: ItemViewModel): Int {

        // History mode orders rows newest dateSaved first, and the new item goes before the first
        // ItemViewModel dated the same or earlier. For example, with dates 10, 8, 5, a new item
        // dated 8 lands at index 1, ahead of the existing 8. Non-item rows and rows with a null
        // date are passed over, and a new item with a null date always goes to the end.
        if (mode == HistoryAdapter.HistoryMode.History) {

            for (index in 0 until items.size) {
                val model = items[index]

                if (model is ItemViewModel) {

                    val itemDate = item.dateSaved
                    val modelDate = model.dateSaved

                    if (itemDate != null && modelDate != null) {
                        if (itemDate >= modelDate) {
                            return index
                        }
                    }
                }
            }

            return items.size
        }
        else {

            when (sortType) {

                // Orders rows by lastPrice.date, newest first. A model with no lastPrice is taken
                // as the insertion point as soon as it is reached. If the new item has no
                // lastPrice, the let yields null and control falls through to the final return at
                // the end of the list.
                SortType.RecentChange -> {

                    item.let {

                        it.lastPrice?.let { lastPrice ->

                            for (model in items) {
                                if (model is ItemViewModel) {

                                    val modelLastPrice = model.lastPrice
                                    if (modelLastPrice == null || lastPrice.date >= modelLastPrice.date) {
                                        return items.indexOf(model)
                                    }
                                }
                            }
                            return items.size
                        }
                    }

                }
                // Orders rows by priceFav.date, newest first. Unlike the case above, models with
                // no priceFav are skipped rather than matched. A new item without priceFav falls
                // through to the end of the list.
                SortType.RecentAdded -> {

                    item.let {

                        it.priceFav?.let { lastAddedDate ->

                            for (model in items) {
                                if (model is ItemViewModel) {

                                    val modelLastAddedDate = model.priceFav

                                    if (modelLastAddedDate != null) {
                                        if (lastAddedDate.date >= modelLastAddedDate.date) {
                                            return items.indexOf(model)
                                        }
                                    }
                                }
                            }
                            return items.size
                        }
                    }

                }
                // Orders rows ascending by priceDiffInUserCurrency, and the new item goes before
                // the first model whose diff is greater or equal. For example, with diffs -20, -5,
                // 3, a new diff of -10 lands at index 1.
                SortType.ByDiscount -> {

                    item.let {

                        for (model in items) {
                            if (model is ItemViewModel) {

                                val modelDiff = model.priceChange.priceDiffInUserCurrency
                                val savedItemDiff = item.priceChange.priceDiffInUserCurrency

                                if (savedItemDiff <= modelDiff) {
                                    return items.indexOf(model)
                                }
                            }
                        }
                        return items.size

                    }
                }
                else -> {
                    item.let {
                        // Rows whose price is not the max price come first, rows at max price come
                        // after, and each group is ordered by lastPrice.date, newest first. A
                        // max-price newcomer skips past non-max rows, while a non-max newcomer
                        // stops at the first max-price row. A model with no priceLastSeen counts
                        // as max price, but the new item needs priceLastSeen and a non-null price
                        // to count.
                        it.lastPrice?.let { lastPrice ->

                            val savedItemIsMaxPrice = it.price != null && it.price == it.priceLastSeen?.getMaxPriceInUsd(it.shop)

                            for (i in 0 until items.size) {
                                val model = items[i]

                                if (model is ItemViewModel) {
                                    val modelIsMaxPrice = model.price != null && (model.priceLastSeen == null || model.price == model.priceLastSeen!!.getMaxPriceInUsd(model.shop))

                                    if (!modelIsMaxPrice && savedItemIsMaxPrice) {
                                        continue
                                    }

                                    if (modelIsMaxPrice && !savedItemIsMaxPrice) {
                                        return i
                                    }

                                    val modelLastPrice = model.lastPrice
                                    if (modelLastPrice == null || lastPrice.date >= modelLastPrice.date) {
                                        return items.indexOf(model)
                                    }
                                }
                            }
                            return items.size
                        }
                    }

                }
            }

            // Reached when the sort-specific let blocks yield null, which happens when the new
            // item lacks the value that the chosen sort compares on.
            return items.size

        }
    }

    /**
     * Inserts a single row so RecyclerView can animate it. The computed position is only
     * meaningful if the list is already in the order findInsertIndex assumes for the current mode
     * and sortType.
     */
    fun insertItem(item: ItemViewModel) {
        val index = findInsertIndex(item)

        items.add(index, item)
        notifyItemInserted(index)
    }

    /**
     * Scans the whole list, keeps the last row matching both shop and id, and removes only that
     * row. If nothing matches, the list is left untouched and no notification is sent.
     */
    fun removeItem(shop: Shop, itemId: String) {

        var foundIndex: Int = -1

        var index = 0
        items.forEach {
            if (it is ItemViewModel && it.shop == shop && it.id == itemId) {
                foundIndex = index
            }

            index++
        }

        if (foundIndex != -1) {
            items.removeAt(foundIndex)
            notifyItemRemoved(foundIndex)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder and onBindViewHolder convert this value back with values()[...], so a
        // value outside the enum's range throws there.
        return items[position].viewModelType.value
    }

    override fun onClick(v: View) {
        // The clicked view's tag must hold the ItemViewModel, or this cast throws
        // ClassCastException. A click on moreMenuLayout opens the menu, and a click on any other
        // view opens the item.
        val item = v.tag as ItemViewModel

        if (v.id == R.id.moreMenuLayout) {
            val popup = PopupMenu(context, v)
            if (mode == HistoryMode.Favorites) {
                popup.inflate(R.menu.popup_menu_favorites)
            } else {
                popup.inflate(R.menu.popup_menu)
            }

            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(menuItem: MenuItem): Boolean {

                    // Only the delete entry does anything, and returning true marks every menu
                    // click as handled. The mode check runs when the entry is chosen, so it
                    // follows the mode at that moment rather than when the popup was opened.
                    when (menuItem.itemId) {
                        R.id.p_menu_delete -> {

                            if (mode == HistoryMode.Favorites) {
                                listener?.onFavoriteItemDelete(item = item)
                            } else {
                                listener?.onHistoryItemDelete(item = item)
                            }
                        }
                    }

                    return true
                }
            })

            popup.show()

            return
        }

        listener?.onItemClick(item.id, item.shop, if (mode == HistoryMode.Favorites) ItemOpenType.FAVORITES else ItemOpenType.HISTORY)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A viewType outside the enum's range throws here.
        val recyclerType = RecyclerItemViewModelType.values()[getItemViewType(position)]

        when (recyclerType) {

            RecyclerItemViewModelType.SortSpinner -> {

                val castedHolder = holder as SortTypeViewHolder

                // Listeners are set on every bind because holders are reused across positions, and
                // a stale listener would otherwise stay attached.
                castedHolder.setSortListener(object : SortTypeViewHolder.SortListener {

                    override fun onSortChanged(sortType: SortType) {
                        listener?.onSortChanged(sortType = sortType)
                    }
                })
            }
            RecyclerItemViewModelType.RateThisApp -> {

                val castedHolder = holder as RateThisAppViewHolder

                castedHolder.setListener(object : RateThisAppViewHolder.RateThisAppListener {

                    override fun onActionTaken() {
                        // Looks up the rate row's current index when the action fires rather than
                        // reusing the bound position, because inserts or removals since binding
                        // may have shifted it. Only the first such row is removed.
                        val index = items.indexOfFirst { it is RateThisAppViewModel }

                        if (index != -1) {
                            items.remove(items[index])
                            notifyItemRemoved(index)
                        }
                    }
                })

                castedHolder.bind(sharedPreferenceHelper = sharedPreferenceHelper, analytics = analytics)
            }
            RecyclerItemViewModelType.HistoryItem -> {
                val viewModel = items[position] as ItemViewModel

                val castedHolder = holder as HistoryItemViewHolder

                // Passes mode into bind so each row is drawn for the current history or favorites
                // mode at bind time.
                castedHolder.setClickListener(this@HistoryAdapter)
                castedHolder.bind(item = viewModel, adapterType = mode)
            }
            RecyclerItemViewModelType.SpinningProgress -> {
                // Tints the progress bar's indeterminate drawable with SRC_IN each time it is
                // bound.
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, R.color.blue_01), PorterDuff.Mode.SRC_IN)
            }
            RecyclerItemViewModelType.SearchHeader -> {
                // Header has no logic
            }
            RecyclerItemViewModelType.SearchItem -> {
                val viewModel = items[position] as SearchItemViewModel

                val castedHolder = holder as SearchItemViewHolder

                // The delegate captures this bind's viewModel. Rebinding the holder replaces the
                // delegate, so a click always opens the row currently shown.
                castedHolder.setDelegate(object : SearchItemViewHolder.ItemClickListener {

                    override fun onClick(v: View) {
                        listener?.onItemClick(viewModel.id, viewModel.shop, ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH)
                    }
                })

                castedHolder.bind(item = viewModel)
            }
            RecyclerItemViewModelType.SearchFooter -> {
                val viewModel = items[position] as GlobalSearchFooterViewModel

                val castedHolder = holder as MoreResultsViewHolder

                castedHolder.listener = object : MoreResultsViewHolder.MoreResultsListener {

                    override fun onMoreResultsClick() {
                        listener?.onGlobalSearchClick()
                    }
                }
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val viewModel = items[position] as SearchNoResultsViewModel
                val castedHolder = holder as NoResultsViewHolder

                castedHolder.bind(model = viewModel)
            }
            else -> throw Throwable("Invalid RecyclerItemType for HistoryAdapter")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemType = RecyclerItemViewModelType.values()[viewType]

        // Each branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself. Types this adapter does not render throw.
        val holder: RecyclerView.ViewHolder = when (itemType) {

            RecyclerItemViewModelType.RateThisApp -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rate_this_app, parent, false)

                RateThisAppViewHolder(itemView = v, analytics = analytics, sharedPreferenceHelper = sharedPreferenceHelper)
            }

            RecyclerItemViewModelType.SortSpinner -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.history_sort_spinner, parent, false)

                // sortType is read only when the holder is created, so later changes to the
                // property do not reach an existing spinner holder through this call.
                SortTypeViewHolder(view = v, analytics = analytics, sortType = sortType)
            }
            RecyclerItemViewModelType.HistoryItem -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.history_item, parent, false)

                HistoryItemViewHolder(v)
            }
            RecyclerItemViewModelType.SpinningProgress -> {

                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.history_spinning_progress, parent, false)

                ItemViewHolder(itemView = v)
            }
            RecyclerItemViewModelType.SearchHeader -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.global_search_history_header, parent, false)

                SimpleViewHolder(v)
            }
            RecyclerItemViewModelType.SearchItem -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_result_item, parent, false)

                SearchItemViewHolder(view = v)
            }

            RecyclerItemViewModelType.SearchFooter -> {

                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.global_search_history_footer, parent, false)

                MoreResultsViewHolder(itemView = v)
            }
            RecyclerItemViewModelType.SearchNoResults -> {

                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_no_results, parent, false)

                NoResultsViewHolder(view = v)
            }
            else -> throw Throwable("Invalid RecyclerItemType for HistoryAdapter")
        }

        return holder
    }

    /**
     * Replaces each row that matches an incoming item by shop and id, then notifies those
     * positions. Incoming items with no match are ignored. Rows stay where they are even if their
     * sort key changed, and an item listed twice is written and notified twice.
     */
    fun updateItems(itemsToUpdate: List<ItemViewModel>) {
        var changedPositions = mutableListOf<Int>()

        for (item in itemsToUpdate) {
            var foundIndex: Int = -1

            for (model in this.items) {
                if (model is ItemViewModel && model.shop == item.shop && model.id == item.id) {
                    // indexOf returns the first element equal to model. This is its own position
                    // unless an earlier row compares equal to it.
                    foundIndex = this.items.indexOf(model)
                    break
                }
            }

            if (foundIndex != -1) {
                this.items[foundIndex] = item
                changedPositions.add(foundIndex)
            }
        }

        changedPositions.forEach {
            notifyItemChanged(it)
        }
    }
}
