/*
 * Holds a divider row view and binds no data.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DividerViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
