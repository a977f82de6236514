/*
 * Binds a similar-item view model into a detailed card. It repeats the compact row's price
 * handling: the short price on overflow and a colour set against a base price in the app currency.
 * It also fills the title, the seller rating with its smiley, the orders and reviews text, and an
 * optional rating. A shimmer drawable is created once per holder and shown in place of the
 * description block while isCurrencyEnables is true.
 */
package com.zalridor.android.view.item.similar

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.RatingSmiley
import com.zalridor.android.view.custom.ShimmerDrawable
import java.util.concurrent.atomic.AtomicReference

/** Holds UI for [SimilarItemViewModel]*/
class DetailedSimilarItemHolder(
        itemView: View) :
        SimilarItemViewHolder(itemView) {

  init {
    // Converts 100dp to pixels for the shimmer size, e.g. 200f at density 2.0. Doing this in init
    // means every bind reuses the same drawable.
    val shimmerImageDimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            100f, itemView.resources.displayMetrics)
    itemView.findViewById<ProgressBar>(R.id.progress).indeterminateDrawable = ShimmerDrawable(shimmerImageDimen)
  }

  @SuppressLint("SetTextI18n")
  override fun bind(item: SimilarItemViewModel, position: Int, similarBasePrice: Double?, isCurrencyEnables: Boolean) {
    itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setTag(R.id.itemPosition, position)

    val currency = App.app.appComponent.currencyInfo.currency
    // When currencies differ and priceMax is set, the shop rate must be non-null, or the !! throws.
    // E.g. 10 / 2 * 3 gives 15.0.
    val converted = if (currency.code == item.currency?.code) item.priceMax else item.priceMax?.let { it / item.currencyRate * currency.getRate(item.shop)!! }

    val priceString = AtomicReference(item.priceString)
    with(itemView.findViewById(R.id.price) as TextView) {
      text = priceString.get()

      // Falls back to the short price once the view is laid out and the full one does not fit
      itemView.findViewById<TextView>(R.id.price).post {
        val textPaint = itemView.findViewById<TextView>(R.id.price).paint

        val textWidth = textPaint.measureText(priceString.toString())
        val textViewMaxWidth = itemView.findViewById<TextView>(
                R.id.price).width.toFloat()

        // A width of 0 means layout has not happened, so the full price stays. A laid-out view
        // narrower than the measured text gets shortPriceString.
        if (textViewMaxWidth > 0 && textWidth > textViewMaxWidth) {
          priceString.set(item.shortPriceString)
          itemView.findViewById<TextView>(R.id.price).text = priceString.toString()
        }
      }
    }

    ImageLoader.displayImageUrl(itemView.findViewById(R.id.userImage), item.image)

    // A base price below the converted one gives red, above it gives green, and equal gives
    // black_01. Here a null priceMax leaves converted null, so the price falls back to black
    // instead of being compared with 0.0.
    if (similarBasePrice != null && converted !== null) {
      with(itemView.findViewById(R.id.price) as TextView) {
        when (similarBasePrice.compareTo(converted)) {
          -1 -> setTextColor(ContextCompat.getColor(itemView.context, R.color.red_01_active))
          0 -> setTextColor(ContextCompat.getColor(itemView.context, R.color.black_01))
          1 -> setTextColor(ContextCompat.getColor(itemView.context, R.color.green_01_active))
          else -> setTextColor(ContextCompat.getColor(itemView.context, R.color.black_01))
        }
      }
    } else {
      with(itemView.findViewById(R.id.price) as TextView) {
        setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
      }
    }

    with(itemView.findViewById(R.id.title) as TextView) {
      text = item.itemName
    }

    if (item.sellerRating != null) {
      // The rating is truncated, so 87.6 shows as 87%.
      val sellerRatingPercent = item.sellerRating!!.toInt().toString() + "%"
      with(itemView.findViewById(R.id.sellerPercent) as TextView) {
        text = sellerRatingPercent
      }
    }

    // While isCurrencyEnables is true, the description block is hidden behind the shimmer. Only
    // the visible description gets the ?% placeholder for a missing seller rating.
    if (isCurrencyEnables) {
      itemView.findViewById<ConstraintLayout>(R.id.descriptionLayout).visibility = View.GONE
      itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    } else {
      itemView.findViewById<ConstraintLayout>(R.id.descriptionLayout).visibility = View.VISIBLE
      itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
      if (item.sellerRating == null) {
        itemView.findViewById<TextView>(R.id.sellerPercent).text = "?%"
      }
    }

    val sellerRating = item.sellerRating
    // The same truncated rating, or null, picks the smiley icon and the colour given to the
    // percent text on every bind.
    val ratingViaSellerRating = RatingSmiley(if (sellerRating != null) sellerRating.toInt().toFloat() else null)
    val resources = itemView.resources
    itemView.findViewById<TextView>(R.id.sellerPercent).setTextColor(resources.getColor(ratingViaSellerRating.smileyColor))
    itemView.findViewById<ImageView>(R.id.sellerSmiley).setImageResource(ratingViaSellerRating.smileyIcon)

    // Builds the orders line from the two plurals. The " / " separator is added only when both
    // counts exist, and with neither count the text is set empty.
    var ordersTextResult = ""
    if (item.orders != null) {
      val orders = item.orders!!.toInt()
      val resources = itemView.resources
      ordersTextResult += resources.getQuantityString(R.plurals.orders_count, orders, orders)
    }

    if (item.reviewsCount != null) {
      val reviews = item.reviewsCount!!.toInt()
      if (ordersTextResult.isNotEmpty()) {
        ordersTextResult += " / "
      }
      val resources = itemView.resources
      ordersTextResult += resources.getQuantityString(R.plurals.reviews_count, reviews, reviews)
    }

    if (item.rating != null) {
      // Visibility is set in both branches, so a rating from a previous bind never stays visible.
      itemView.findViewById<TextView>(R.id.rating).text = (item.rating!!.toFloat()).toString()
      itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.VISIBLE
    } else {
      itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.GONE
    }

    itemView.findViewById<TextView>(R.id.orders).text = ordersTextResult
  }

  override fun setClickListener(listener: View.OnClickListener) =
          itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener(listener)
}
