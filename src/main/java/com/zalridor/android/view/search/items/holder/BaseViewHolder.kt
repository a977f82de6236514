/*
 * Base view holder that gives subclasses a nullable listener for reporting row taps.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var listener: ItemClickListener? = null
}
