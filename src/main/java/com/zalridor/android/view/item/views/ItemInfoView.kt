/*
 * Shows an item's review count, order count and rating, each in its own row that is hidden when
 * the model has nothing to show. The layout is inflated once at construction, and all later
 * lookups go through findViewCached, so bindItem can run again for a new model and just overwrites
 * texts and visibility. hideDescriptions only hides the description labels, and bindItem never
 * makes them visible again, so they stay hidden for later binds.
 */
package com.zalridor.android.view.item.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.ItemViewModel

class ItemInfoView @JvmOverloads constructor(context : Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        init()
    }

    private fun init() {
        // Inflated with no parent and added with default layout params, so the root's own layout
        // attributes in item_info are not applied.
        val stub = View.inflate(context, R.layout.item_info, null)
        addView(stub)
    }

    fun hideDescriptions() {
        findViewCached(R.id.reviewsDesc).apply { visibility = View.GONE }
        findViewCached(R.id.ordersDesc).apply { visibility = View.GONE }
    }

    fun bindItem(viewModel: ItemViewModel) {
        viewModel.apply {
            val reviews = reviewsCount
            // A zero count still shows the row: reviewsCount 0 with no feedbacks displays "0",
            // while null with no feedbacks hides it.
            if (reviews != null || feedbacks.isNotEmpty()) {
                (findViewCached(R.id.reviewsLayout) as LinearLayout).apply {
                    visibility = View.VISIBLE
                }

                // Falls back to the number of loaded feedbacks when no review count is known
                (findViewCached(R.id.reviewsTextView) as TextView).apply {
                    text = if (reviews != null && reviews > 0) reviews.toString() else feedbacks.size.toString()
                }
                (findViewCached(R.id.reviewsDesc) as TextView).apply {
                    // The same number picks the plural form and fills its format argument, e.g. no
                    // positive count and 3 feedbacks uses the form for 3.
                    text = if (reviews != null && reviews > 0) resources.getQuantityString(R.plurals.reviews, reviews.toInt(), reviews.toInt()) else {
                        resources.getQuantityString(R.plurals.reviews, feedbacks.size, feedbacks.size)
                    }
                }
            } else {
                (findViewCached(R.id.reviewsLayout) as LinearLayout).apply {
                    visibility = View.GONE
                }
            }

            val orders = this.orders
            // Unlike reviews, a zero order count still shows the row.
            if (orders != null) {
                (findViewCached(R.id.ordersLayout) as LinearLayout).apply {
                    visibility = View.VISIBLE
                }
                (findViewCached(R.id.ordersTextView) as TextView).apply {
                    text = orders.toString()
                }
                (findViewCached(R.id.ordersDesc) as TextView).apply {
                    text = resources.getQuantityString(R.plurals.orders, orders.toInt(), orders.toInt())
                }
            } else {
                (findViewCached(R.id.ordersLayout) as LinearLayout).apply {
                    visibility = View.GONE
                }
            }

            val rating = rating
            // Null and exactly 0.0f both hide the row; any other value is printed as the float's
            // string, e.g. 4.5f gives "4.5".
            if (rating != null && rating != 0.0f) {
                (findViewCached(R.id.ratingLayout) as LinearLayout).apply {
                    visibility = View.VISIBLE
                }
                (findViewCached(R.id.ratingTextView) as TextView).apply {
                    text = rating.toString()
                }
            } else {
                (findViewCached(R.id.ratingLayout) as LinearLayout).apply {
                    visibility = View.GONE
                }
            }

        }


    }

    // Looks up child views by id once and keeps them for later calls
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing entry means the id was not looked up yet; the id must belong to a child of
        // this view, or the final non-null assertion throws.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    private var viewCache : HashMap<Int, View>? = null

}
