/*
 * Supplies the view holder for the list's loading row, inflating the sales_item_loading layout
 * with no binding logic.
 */
package com.zalridor.android.view.sales.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object Factory {
        /**
         * Passes parent for layout params but false for attaching, leaving that to RecyclerView.
         */
        fun create(parent: ViewGroup): LoadingViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.sales_item_loading,
                parent, false
            )
            return LoadingViewHolder(view)
        }
    }

}
