/*
 * Plain holder that wraps a row view and adds no binding logic.
 */
package com.zalridor.android.view.history.item.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
