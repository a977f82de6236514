/*
 * Binds a history text row that has two tap targets. The row layout reports the HistoryItem
 * through the inherited ItemClickListener. The goTo icon passes only the text to the
 * SuggestionListener.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalridor.android.R
import com.zalridor.android.view.search.item.HistoryItem

class SuggestionTextViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {

    var suggestionListener: SuggestionListener? = null

    interface SuggestionListener {

        fun onSuggestionClick(suggestion: String)
    }

    private class SuggestionTextClickListener(
            private val itemClickListener: ItemClickListener,
            private val item: HistoryItem
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            itemClickListener.onItemClick(item)
        }
    }

    fun bind(model: HistoryItem) {

        val text = itemView.findViewById<TextView>(R.id.text)
        text.text = model.text

        // Attached only if a listener is present at bind time; otherwise the layout keeps whatever
        // handler it had.
        if (null != listener) {

            itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener(SuggestionTextClickListener(listener!!, model))
        }

        val goTo = itemView.findViewById<ImageView>(R.id.goTo)
        goTo.setOnClickListener {

            // Unlike the row listener, this one is read at tap time, so it may be set after bind;
            // while it is null, the icon tap does nothing.
            suggestionListener?.let {

                it.onSuggestionClick(model.text)
            }
        }
    }
}
