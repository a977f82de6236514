/*
 * Fills one product row of search results with its image, a locale-dependent title, the price, an
 * orders/reviews summary, an optional rating block and an over-18 cover. setDelegate must run
 * before bind, because bind attaches a click handler only if a listener already exists. The
 * clicked layout carries the item as its tag, so the receiver can tell which product was tapped.
 */
package com.zalridor.android.view.search.holder

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SearchItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader

class SearchItemViewHolder(
        private val view: View
) : RecyclerView.ViewHolder(view) {

    private var listener: ItemClickListener? = null
    fun bind(item: SearchItemViewModel) {
        val group = view.findViewById<ConstraintLayout>(R.id.layout)
        // ItemClickListener.onClick gets only the view, so this tag is how the receiver recovers
        // the item.
        group.tag = item
        // Setting foreground on a plain ConstraintLayout needs API 23; on older devices the row
        // gets no selectable-background effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val outValue = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            group.foreground = ContextCompat.getDrawable(view.context, outValue.resourceId)
        }
        // A listener passed to setDelegate after this point takes effect only at the next bind.
        listener?.let { listener -> group.setOnClickListener { listener.onClick(it) } }

        ImageLoader.displayImageUrl(
                view.findViewById(R.id.itemImage),
                item.image
        )

        view.findViewById<TextView>(R.id.title).let { title ->
            title.text =
                    if (AppUtils.isRussianOrUkrainianLocale()) item.name
                    else item.nameEng
        }

        view.findViewById<TextView>(R.id.price).let { priceLabel ->
            priceLabel.visibility = View.VISIBLE
            priceLabel.text = item.getPriceString()
        }

        // If both counts are present, the text is the orders phrase, then " / ", then the reviews
        // phrase. If only reviews are present, there is no leading separator. If neither is
        // present, the label is empty.
        StringBuilder().let { strb ->
            item.orders?.let { orders ->
                strb.append(view.resources.getQuantityString(R.plurals.orders_count, orders.toInt(), orders.toInt()))
            }

            item.reviewsCount?.let { reviewsCount ->
                if (strb.isNotEmpty()) strb.append(" / ")
                strb.append(view.resources.getQuantityString(R.plurals.reviews_count, reviewsCount.toInt(), reviewsCount.toInt()))
            }

            val ordersLabel = view.findViewById<TextView>(R.id.orders)
            val ordersLabelLayoutParams = (ordersLabel.layoutParams as ConstraintLayout.LayoutParams)

            // With a rating, the rating block and separator are shown and the orders label moves
            // 10dp right. Without one, both are GONE and the margin goes back to 0, which a
            // recycled holder needs after showing a rated item.
            item.rating?.let { rating ->
                view.findViewById<TextView>(R.id.rating).let { ratingLabel ->
                    ratingLabel.text = rating.toString()
                }

                view.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.separator).let { separator -> separator.visibility = View.VISIBLE }
                ordersLabelLayoutParams.leftMargin = AppUtils.dpToPx(10f).toInt()

            } ?: run {
                view.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.GONE
                view.findViewById<View>(R.id.separator).let { separator -> separator.visibility = View.GONE }
                ordersLabelLayoutParams.leftMargin = 0
            }


            ordersLabel.text = strb
        }

        // This is read on every bind, so a change to the adult confirmation shows when rows are
        // bound again.
        val showAdultProductsAllowed = App.app.appComponent.appPreferences.isAdultConfirmed()

        // If the product is adult and showing adult products is disabled, display the over 18 view
        view.findViewById<ConstraintLayout>(R.id.adultLayout).let { over18 ->
            over18.visibility = if (item.isAdult && !showAdultProductsAllowed) View.VISIBLE else View.GONE
        }
    }

    fun setDelegate(delegate: ItemClickListener) {
        listener = delegate
    }


    interface ItemClickListener {
        fun onClick(view: View)
    }
}
