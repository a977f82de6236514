/*
 * Shows the no-results message by formatting search_no_results_description with the model's query
 * as its argument.
 */
package com.zalridor.android.view.search.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SearchNoResultsViewModel

class NoResultsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(model: SearchNoResultsViewModel) {

        // Each bind rewrites the text, so a recycled holder never keeps an earlier query.
        view.findViewById<TextView>(R.id.searchNoResultsText).let { noResultsText ->
            noResultsText.text = view.resources.getString(R.string.search_no_results_description, model.query)
        }
    }
}
