/*
 * A header row with a sort spinner and a filter button. init sets the spinner's adapter and
 * listener once. bind moves the spinner to the item's sort type and swaps the filter icon
 * according to isFilterOn. Spinner choices made by the user are mapped to a SortType and passed to
 * the SortHeaderListener, and filter taps go there too.
 */
package com.zalridor.android.view.search.holder

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SearchHeaderViewModel
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.view.search.adapter.SortSpinnerAdapter
import com.zalridor.android.view.search.adapter.SortType

class SortHeaderViewHolder(
    private val view: View,
    analytics: AnalyticsTracker
) : RecyclerView.ViewHolder(view), AdapterView.OnItemSelectedListener {

    lateinit var sortType: SortType
    private var listener: SortHeaderListener? = null
    /**
     * This starts true, so the first onItemSelected callback is swallowed; every later one reaches
     * the listener.
     */
    private var suppressSelection = true

    init {
        view.findViewById<Spinner>(R.id.spinner).apply {
            adapter = SortSpinnerAdapter(view.context)
            onItemSelectedListener = this@SortHeaderViewHolder
        }

        view.findViewById<ImageView>(R.id.filterButton).apply {
            setOnClickListener {
                listener?.onFilterClick()
            }
        }
    }

    fun bind(item: SearchHeaderViewModel) {
        this.sortType = item.sortType
        // sortType.value is used as the spinner position, so it must match the adapter order and
        // the SortType.values() index used in onItemSelected.
        view.findViewById<Spinner>(R.id.spinner).setSelection(sortType.value)
        view.findViewById<ImageView>(R.id.filterButton)
                .setImageResource(if (item.isFilterOn) R.drawable.ic_hot_filter_on else R.drawable.ic_hot_filter_off)
    }

    fun setDelegate(delegate: SortHeaderListener) {
        listener = delegate
    }

    override fun onItemSelected(parent: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
        // The first selection comes from the initial spinner setup, not from the user
        if (suppressSelection) {
            suppressSelection = false
            return
        }

        // The position indexes SortType.values() in declaration order; for example, position 0
        // gives the first declared constant.
        val sortType = SortType.values()[position]
        listener?.onSortTypeSelected(sortType)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    interface SortHeaderListener {
        fun onSortTypeSelected(sortType: SortType)
        fun onFilterClick()
    }
}
