/*
 * Renders a mixed search list in a RecyclerView. Each entry's viewModelType selects one of five
 * layouts and holders: sort header, result item, categories, no results or progress bar.
 * getItemViewType turns each entry's type into an int, and onCreateViewHolder turns that int back
 * into a type to inflate a layout. onBindViewHolder then casts the entry and the holder to the
 * matching classes. User actions from holders are wrapped in small callback objects and forwarded
 * to the optional Listener, which is also told each position as it is bound.
 */
package com.zalridor.android.view.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.model.viewModel.RecyclerItemViewModelType
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.BaseRecyclerItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.CategoriesViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchHeaderViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel
import com.zalridor.android.model.viewModel.recycleItem.SearchProgressBarViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.view.history.item.holder.SearchProgressViewHolder
import com.zalridor.android.view.search.holder.CategoriesViewHolder
import com.zalridor.android.view.search.holder.NoResultsViewHolder
import com.zalridor.android.view.search.holder.SearchItemViewHolder
import com.zalridor.android.view.search.holder.SortHeaderViewHolder

/**
 * listener may be null; every callback goes through a safe call, so with no listener, clicks, sort
 * changes and positions are dropped.
 */
class SearchAdapter(private val listener: Listener?,
                    sharedPreferenceHelper: AppPreferences,
                    private val analytics: AnalyticsTracker) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<BaseRecyclerItemViewModel> = ArrayList<BaseRecyclerItemViewModel>()

    val size: Int
        get() = items!!.size

    /**
     * Stores a reference to the given list, not a copy, and notifyDataSetChanged makes
     * RecyclerView rebind every visible row.
     */
    fun setItems(dataSource: List<BaseRecyclerItemViewModel>) {
        this.items = dataSource
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * Returns the enum's value field, which onCreateViewHolder and onBindViewHolder read back as
     * an index into values(). Each type's value must therefore equal its ordinal: a value of 3
     * must name the fourth constant, or the wrong holder is built or the lookup throws.
     */
    override fun getItemViewType(position: Int): Int {
        return items!![position].viewModelType.value
    }

    /**
     * Reads the clicked view's tag as an ItemViewModel; a view whose tag is missing or of another
     * class makes the cast throw.
     */
    override fun onClick(v: View) {
        val itemViewModel = v.tag as ItemViewModel
        listener?.onItemClick(itemViewModel.id, itemViewModel.shop)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = RecyclerItemViewModelType.values()[viewType]
        when (type) {
            RecyclerItemViewModelType.SearchHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent, false)
                return SortHeaderViewHolder(view, analytics)
            }
            RecyclerItemViewModelType.SearchItem -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_result_item, parent, false)
                return SearchItemViewHolder(view)
            }
            RecyclerItemViewModelType.CategoriesItem -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_categories, parent, false)
                return CategoriesViewHolder(view, analytics)
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_no_results, parent, false)
                return NoResultsViewHolder(view)
            }
            RecyclerItemViewModelType.SearchProgressBar -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_progress_bar, parent, false)
                return SearchProgressViewHolder(view)
            }
            else -> {
                // Any type outside the five handled here fails when the holder is created instead
                // of returning an unusable holder.
                throw Throwable("Invalid RecyclerItemType for SearchAdapter")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs before the type lookup on every bind, so the listener sees each position as it is
        // shown, including repeated binds of the same position.
        listener?.onPosition(position)
        val type = RecyclerItemViewModelType.values()[getItemViewType(position)]

        when (type) {
            RecyclerItemViewModelType.SearchHeader -> {
                val sortHeaderItemViewModel = items!![position] as SearchHeaderViewModel
                val sortHeaderViewHolder = holder as SortHeaderViewHolder
                // Holders are recycled across positions, so the delegate is replaced on each bind
                // to forward sort and filter actions from the header currently shown.
                sortHeaderViewHolder.setDelegate(object : SortHeaderViewHolder.SortHeaderListener {
                    override fun onSortTypeSelected(sortType: SortType) {
                        listener?.onSortChanged(sortType)
                    }

                    override fun onFilterClick() {
                        listener?.onHeaderAction()
                    }
                })
                sortHeaderViewHolder.bind(sortHeaderItemViewModel)
            }
            RecyclerItemViewModelType.SearchItem -> {
                val searchViewModel = items!![position] as SearchItemViewModel
                val searchItemViewHolder = holder as SearchItemViewHolder
                // A fresh delegate captures this position's view model, so a click reports the id
                // and shop of the row the holder currently shows.
                searchItemViewHolder.setDelegate(object : SearchItemViewHolder.ItemClickListener {
                    override fun onClick(view: View) {
                        listener?.onItemClick(searchViewModel.id, searchViewModel.shop)
                    }
                })
                searchItemViewHolder.bind(searchViewModel)
            }
            RecyclerItemViewModelType.CategoriesItem -> {
                val categoriesViewModel = items!![position] as CategoriesViewModel
                val categoriesViewHolder = holder as CategoriesViewHolder
                categoriesViewHolder.bind(categoriesViewModel)
                // Selection changes are forwarded with the category id and its new selected state.
                categoriesViewHolder.listener = object : CategoriesViewHolder.CategorySelectListener {
                    override fun onCategorySelected(id: Long, selected: Boolean) {
                        listener?.onCategoryToggled(id, selected)
                    }
                }
            }
            RecyclerItemViewModelType.SearchNoResults -> {
                val noResultsViewModel = items!![position] as SearchNoResultsViewModel
                val noResultsViewHolder = holder as NoResultsViewHolder
                noResultsViewHolder.bind(noResultsViewModel)
            }
            RecyclerItemViewModelType.SearchProgressBar -> {
                val searchProgressBarViewModel = items!![position] as SearchProgressBarViewModel
                val searchProgressViewHolder = holder as SearchProgressViewHolder
                searchProgressViewHolder.bind(searchProgressBarViewModel)
            }
            else -> {
                throw Throwable("Invalid RecyclerItemType for SearchAdapter")
            }
        }
    }


    /**
     * Implemented by the owner of the list; onPosition fires from onBindViewHolder, and the others
     * fire from holder callbacks or onClick.
     */
    interface Listener {
        fun onItemClick(id: String, type: Shop)
        fun onCategoryToggled(id: Long, selected: Boolean)
        fun onSortChanged(sortType: SortType)
        fun onHeaderAction()
        fun onPosition(position: Int)
    }
}
