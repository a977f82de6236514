/*
 * Shows an item's feedback section: a title with the total photo count over all feedbacks, a
 * summary line that joins review count, order count and rating with " / ", and a list of
 * feedbacks. The item comes either from newInstance arguments, read in onViewCreated, or from
 * setItem. Both paths call updateFeedbackViews, which does nothing until a view exists or while
 * the feedback list is empty. Repeated updates reuse the divider and adapter.
 */
package com.zalridor.android.view.item.review

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.view.base.BaseFragment

/**
 * Fragment with reviews and feedback for an item.
 */
class ItemReviewsFragment : BaseFragment() {

    companion object {
        private const val EXTRA_ITEM = "EXTRA_ITEM"

        /**
         * Stores the item under EXTRA_ITEM, where onViewCreated reads it when setItem has not
         * supplied one.
         */
        fun newInstance(item: ItemViewModel): ItemReviewsFragment {
            val fragment = ItemReviewsFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_ITEM, item)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var item: ItemViewModel

    override fun getLayoutId(): Int = R.layout.fragment_item_reviews

    /**
     * Example: reviewsCount 0 with 3 feedbacks, orders 12 and rating 4.8 build "3 reviews / 12
     * orders / 4.8", using the plural strings.
     */
    private fun updateFeedbackViews() {
        val view = view ?: return
        // With no feedbacks, every view keeps whatever state it already had.
        if (item.feedbacks.isEmpty()) return
        val context = context ?: return

        // Photo lists of sizes 2, 0 and 1 give a title count of 3.
        view.findViewById<TextView>(R.id.feedbackTitle).text = getString(R.string.feedback_title, item.feedbacks.map { it.photoList.size }.sum())

        val text = StringBuilder()

        item.reviewsCount?.let {
            // Fall back to the number of loaded feedbacks when no review count is known
            val reviewsCount = if (it == 0L) item.feedbacks.size else it.toInt()
            text.append(resources.getQuantityString(R.plurals.reviews_count, reviewsCount, reviewsCount))
        }
        item.orders?.let {
            // The separator goes only between parts, so the text never starts with " / ".
            if (text.isNotEmpty()) {
                text.append(" / ")
            }
            text.append(resources.getQuantityString(R.plurals.orders_count, it.toInt(), it.toInt()))
        }

        val rating = item.rating
        val star = view.findViewById<ImageView>(R.id.star)

        if (rating != null) {
            if (text.isNotEmpty()) {
                text.append(" / ")
            }
            text.append(item.rating)
            star.visibility = View.VISIBLE
        } else {
            star.visibility = View.GONE
        }

        view.findViewById<LinearLayout>(R.id.descriptionLayout).also {
            it.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.feedbackDescription).also {
            it.text = text
        }

        val feedbacks = item.feedbacks
        if (feedbacks.isNotEmpty()) {
            val feedbackRecyclerView = view.findViewById<RecyclerView>(R.id.feedbackRecyclerView)
            feedbackRecyclerView.visibility = View.VISIBLE
            // Adds the divider only once, so repeated updates don't stack dividers.
            if (feedbackRecyclerView.itemDecorationCount == 0) {
                feedbackRecyclerView.addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                        // Throws if the divider drawable cannot be loaded.
                        setDrawable(ContextCompat.getDrawable(context, R.drawable.reviews_divider)!!)
                    }
                )
            }

            val adapter: ReviewsAdapter? = feedbackRecyclerView.adapter as ReviewsAdapter?
            if (adapter == null) {
                val newAdapter = ReviewsAdapter(feedbacks, context)
                feedbackRecyclerView.layoutManager = LinearLayoutManager(context)
                feedbackRecyclerView.adapter = newAdapter
            } else {
                // Later updates pass the new list to the existing adapter, so the layout manager
                // is set only once.
                adapter.setItems(feedbacks)
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears what super just saved, so no saved state reaches recreation; the item is read
        // from the arguments again instead.
        outState.clear()
    }

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unless setItem already supplied one, the item must come from newInstance, otherwise this
        // throws.
        if (!::item.isInitialized) item = arguments?.getParcelable<ItemViewModel>(EXTRA_ITEM)!!
        updateFeedbackViews()
    }

    /**
     * May run before the view exists: the item is stored, the update returns early, and
     * onViewCreated then keeps this item.
     */
    fun setItem(item: ItemViewModel) {
        this.item = item
        updateFeedbackViews()
    }
}
