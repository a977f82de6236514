/*
 * Holds the "more results" row. A click on its button is forwarded to whatever listener is set at
 * click time, and is ignored while the listener is null.
 */
package com.zalridor.android.view.history.item.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zalridor.android.R

class MoreResultsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var listener: MoreResultsListener? = null


    init {
        itemView.findViewById<View>(R.id.moreResultsButton).setOnClickListener {
            listener?.onMoreResultsClick()
        }
    }


    interface MoreResultsListener {
        fun onMoreResultsClick()
    }
}
