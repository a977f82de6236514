/*
 * Lifts the progress bar above the search header by setting its bottom margin to the header height
 * when the header is visible, and to zero otherwise.
 */
package com.zalridor.android.view.history.item.holder

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SearchProgressBarViewModel

class SearchProgressViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(model: SearchProgressBarViewModel) {
        val margin = if (model.headerIsVisible) {
            view.resources.getDimension(R.dimen.search_header_height)
        } else {
            0f
        }
        view.findViewById<ProgressBar>(R.id.progressBar).let {
            // The cast requires the progress bar's parent to be a ConstraintLayout; any other
            // parent type throws here.
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // getDimension returns pixels as a float, and toInt truncates the fraction, so a
            // height of 56.7 px becomes a 56 px margin.
            layoutParams.setMargins(0, 0, 0, margin.toInt())
            // Assigning the params back makes the new margin take effect.
            it.layoutParams = layoutParams
        }
    }
}
