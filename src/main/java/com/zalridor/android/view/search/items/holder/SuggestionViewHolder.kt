/*
 * Binds a suggestion row that shows the suggestion text and its category. A tap on the row reports
 * its SuggestionTextItem through the inherited ItemClickListener.
 */
package com.zalridor.android.view.search.items.holder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalridor.android.R
import com.zalridor.android.view.search.item.SuggestionTextItem

class SuggestionViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Keeps the listener and model from bind time, so later changes to the holder's listener do
     * not reach a handler that is already attached.
     */
    private class SuggestionClickListener(
            private val itemClickListener: ItemClickListener,
            private val item: SuggestionTextItem
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            itemClickListener.onItemClick(item)
        }
    }

    fun bind(model: SuggestionTextItem) {

        itemView.findViewById<TextView>(R.id.suggestion).text = model.suggestion
        itemView.findViewById<TextView>(R.id.category).text = model.category

        // When no listener is set, bind attaches nothing and leaves any earlier handler in place.
        if (null != listener) {

            itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener(SuggestionClickListener(listener!!, model))
        }
    }
}
