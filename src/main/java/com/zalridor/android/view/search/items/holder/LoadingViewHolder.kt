/*
 * Shows a loading row by turning on its SwipeRefreshLayout spinner in the blue_01 color.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalridor.android.R
import com.zalridor.android.view.search.item.LoaderItem

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: LoaderItem) {

        val sr = itemView.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        sr?.setEnabled(true)
        itemView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue_01)
        // Setting isRefreshing to true starts the spinner animation without any user swipe.
        itemView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }
}
