/*
 * Shows the history list, newest saved item first, with an optional rate-this-app row inside it
 * and global search results below. createAdapter subscribes to presenter.getItems, stores the
 * result as allItems and calls setSearchQuery with the current query. Each getListItems call first
 * recomputes rateAppPosition from the scroll position, screen height, stored preferences and
 * remote config. initList runs on every onStart and on each refresh.
 */
package com.zalridor.android.view.favorites.list

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalridor.android.R
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.GlobalSearchFooterViewModel
import com.zalridor.android.model.viewModel.recycleItem.GlobalSearchHeaderViewModel
import com.zalridor.android.model.viewModel.recycleItem.RateThisAppViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.android.model.viewModel.recycleItem.SpinningProgressViewModel
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.home.ItemsView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Random
import kotlin.math.roundToInt
import timber.log.Timber

class HistoryFragment : BaseSearchListFragment(), ItemsView {

    override fun getLayoutId() = R.layout.fragment_history


    /**
     * -1 means no rate row; any other value is its index among the filtered items.
     */
    private var rateAppPosition: Int = -1

    private fun updateRateAppPosition() {
        if (adapter == null) return

        val itemHeight: Int = resources.getDimension(R.dimen.history_item_height).toInt()
        // Returns with rateAppPosition unchanged when there is no layout manager.
        val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: return

        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        // Compares the estimated scroll offset with two screen heights. With 100 px rows on a 1000
        // px screen, a first visible position of 21 gives 2100 > 2000, so the row is hidden.
        if (itemHeight * firstVisiblePosition > metrics.heightPixels * 2) {
            //do not show anymore, if we have already scrolled too far
            rateAppPosition = -1
            return
        }


        val firebasePreferences = dataRepository
        val showRatePercentage: Boolean
        // The random draw happens once and is stored under showRateApp2; later calls reuse the
        // stored result.
        if(firebasePreferences.hasKey(PreferenceKey.showRateApp2)){
            showRatePercentage = firebasePreferences.getBoolean(PreferenceKey.showRateApp2, true)
        }else{
            val random = Random()
            // the first draw is discarded
            random.nextDouble()
            val percentage = random.nextDouble()
            // nextDouble is uniform in [0, 1), so the row is enabled with probability
            // rateThisAppChance.
            showRatePercentage = percentage < RemoteConfigManager.rateThisAppChance
            firebasePreferences.setBoolean(PreferenceKey.showRateApp2, showRatePercentage)
        }

        // Decide, should we show it or not
        var showRateApp = showRatePercentage &&
                (RemoteConfigManager.rateThisApp &&
                firebasePreferences.getBoolean(PreferenceKey.showRateApp, true) &&
                (Calendar.getInstance().getTimeInMillis() - firebasePreferences.getLong(PreferenceKey.rateAppSkipped, 0) > 1000L * 60 * 60 * 24 * 3) &&
                (Calendar.getInstance().getTimeInMillis() - firebasePreferences.getLong(PreferenceKey.rateAppDeclined, 0) > 1000L * 60 * 60 * 24 * 60) &&
                (Calendar.getInstance().getTimeInMillis() - firebasePreferences.getLong(PreferenceKey.errorDate, 0) > 1000L * 60 * 60 * 24 * 7) &&
                (Calendar.getInstance().getTimeInMillis() - firebasePreferences.getLong(PreferenceKey.itemCheckDate, 0) < 1000L * 60 * 60 * 12))

        if (!showRateApp) {
            rateAppPosition = -1;
            return
        }

        // Places the row two screen heights down, minus one. For example, 1000 px over 100 px rows
        // gives 20 - 1 = 19.
        rateAppPosition = (2f * metrics.heightPixels / itemHeight.toFloat()).roundToInt() - 1;
        // A value equal to filteredItems.size is still allowed and places the row after the last
        // item.
        if (rateAppPosition < firstVisiblePosition || filteredItems.size < rateAppPosition) {
            // do not show it, if we have not scrolled to this position
            rateAppPosition = -1
            return
        }
    }

    override fun initViews() {
        component.inject(this)
    }

    override fun getListItems(): List<BaseRecyclerItemViewModel> {
        updateRateAppPosition()

        val list = mutableListOf<BaseRecyclerItemViewModel>()
        list.addAll(filteredItems)

        if (rateAppPosition != -1) {
        // Inserted among the filtered items only, before any progress or search rows. The check
        // above keeps the index within bounds.
        list.add(rateAppPosition, RateThisAppViewModel())
        }

        if (searchLoading) {
            list.add(SpinningProgressViewModel())
        }
        if (searchResults != null) {
            if (searchResults!!.isEmpty()) {
                list.add(SearchNoResultsViewModel(searchQuery))
            } else {
                list.add(GlobalSearchHeaderViewModel())
                list.addAll(searchResults!!)
                list.add(GlobalSearchFooterViewModel())
            }
        }
        return list
    }

    override fun indexOfFirst(itemToAdd: ItemViewModel, items: List<ItemViewModel>): Int {
        // Newest dateSaved first. An item without dateSaved is appended, and existing items
        // without it are skipped. For example, [300, 200, null] with 250 gives index 1.
        val dateToAdd = itemToAdd.dateSaved?.let { it } ?: return items.size
        val firstEarlierIndex = items.indices.firstOrNull { index ->
            val other = items[index]
            other.dateSaved?.let { dateToAdd >= it } ?: false
        }
        return firstEarlierIndex ?: items.size
    }

    private var itemsDisposable: Disposable? = null

    override fun createAdapter() {
        itemsDisposable?.dispose()
        itemsDisposable = presenter.getItems()
                .compose(IoMainTransformer())
                .subscribe(object : Consumer<List<ItemViewModel>> {
                    override fun accept(newItems: List<ItemViewModel>) {
                        allItems = newItems.toMutableList()
                        setSearchQuery(searchQuery)
                    }
                }, Consumer<Throwable> { error -> Timber.e(error, "history loading failed") })

    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt each time the fragment starts.
        initList()
    }

    override fun onRefresh() {
        initList()

    }

    override fun onDestroyView() {
        // Stops the history load before the views are torn down.
        itemsDisposable?.dispose()
        super.onDestroyView()
    }
}
