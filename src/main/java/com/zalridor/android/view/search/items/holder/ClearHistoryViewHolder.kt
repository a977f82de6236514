/*
 * Wires the clear button of the history header row so that a tap calls the holder's ClearListener.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalridor.android.R
import com.zalridor.android.view.search.item.HistoryHeaderItem

class ClearHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var clearListener: ClearListener? = null

    interface ClearListener {

        fun onClear()
    }

    fun bind(model: HistoryHeaderItem) {

        val clear = itemView.findViewById<TextView>(R.id.clearButton)
        clear.setOnClickListener {

            // The listener is read when the tap happens, so setting it after bind still works;
            // while it is null, a tap does nothing.
            clearListener?.onClear()
        }
    }
}
