/*
 * Wraps a row view whose content comes entirely from its layout, with no binding.
 */
package com.zalridor.android.view.history.item.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
