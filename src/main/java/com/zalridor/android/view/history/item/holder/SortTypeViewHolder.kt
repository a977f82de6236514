/*
 * Hosts the sort-type spinner row, turning each user choice into a SortType, an analytics event
 * and a listener call. The spinner's position is used as the index into SortType.values(), into
 * the adapter and into the fav_sort_type string array, so all three must list sort types in the
 * same order.
 */
package com.zalridor.android.view.history.item.holder

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.favorites.list.SortType
import com.zalridor.android.view.history.SortSpinnerAdapter

/**
 * The sort type spinner modifies the list each time a sort type is chosen.
 * The first selection event comes from setting the current sort type as the
 * initial choice, so it is ignored.
 */
class SortTypeViewHolder(
        view: View,
        private val analytics: AnalyticsTracker,
        sortType: SortType
) : RecyclerView.ViewHolder(view), AdapterView.OnItemSelectedListener {

    interface SortListener {
        fun onSortChanged(newSortType: SortType)
    }

    /**
     * Stays null until setSortListener is called, and then sort changes reach no one except
     * analytics.
     */
    private var sortListener: SortListener? = null

    fun setSortListener(listener: SortListener) {
        sortListener = listener
    }

    /**
     * Starts true so that the callback caused by the setSelection call in init is consumed instead
     * of being reported.
     */
    private var ignoreNextSelection = true

    init {
        view.findViewById<Spinner>(R.id.spinner).let {
            it.adapter = SortSpinnerAdapter(view.context)
            it.onItemSelectedListener = this
            // sortType.value is used as the spinner position, so it must be a valid index into the
            // adapter.
            it.setSelection(sortType.value)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (ignoreNextSelection) {
            ignoreNextSelection = false
        } else {
            // A position past the end of SortType.values() would throw here.
            val sortTypeSelected = SortType.values()[position]
            analytics.logFirebaseEventWithString(AnalyticsEvent.favSortChanged,
                    EventParam.value,
                    itemView.resources.getStringArray(R.array.fav_sort_type)[position])
            sortListener?.onSortChanged(sortTypeSelected)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}
