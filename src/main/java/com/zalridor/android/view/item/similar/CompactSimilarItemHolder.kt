/*
 * Binds a similar-item view model into a compact row. It writes the price and, once the row is
 * laid out, swaps in the short form if the full one overflows. It loads the item image through
 * Glide after ImageLoader resolves its URL. It colours the price by comparing a base price with
 * this item's price converted into the app currency. Clicks and the adapter position both live on
 * the same itemLayout view.
 */
package com.zalridor.android.view.item.similar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.SimilarItemViewModel
import com.zalridor.android.util.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.atomic.AtomicReference

/** Holds UI for [SimilarItemViewModel]*/
class CompactSimilarItemHolder(
        itemView: View) :
        SimilarItemViewHolder(itemView) {

  override fun bind(item: SimilarItemViewModel, position: Int, similarBasePrice: Double?, isCurrencyEnables: Boolean) {
    // Stores the position on the same layout that setClickListener targets, so the clicked view
    // carries it.
    itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setTag(R.id.itemPosition, position)

    val currency = App.app.appComponent.currencyInfo.currency
    // When the currencies match, priceMax is kept as is. A missing priceMax becomes 0.0. Otherwise
    // the price is divided by the item's rate and multiplied by the app currency's rate for the
    // shop, e.g. 20 / 4 * 5 gives 25.0. A null shop rate makes the !! throw.
    val converted = if (currency.code == item.currency?.code) item.priceMax else if (item.priceMax == null) 0.0 else item.priceMax!! / item.currencyRate * currency.getRate(item.shop)!!

    // Holds the string currently shown, so the posted lambda measures and replaces the same value.
    val priceString = AtomicReference(item.priceString)
    with(itemView.findViewById(R.id.price) as TextView) {
      text = priceString.get()

      // Falls back to the short price once the view is laid out and the full one does not fit
      itemView.findViewById<TextView>(R.id.price).post {
        val textPaint = itemView.findViewById<TextView>(R.id.price).paint

        val textWidth = textPaint.measureText(priceString.toString())
        val textViewMaxWidth = itemView.findViewById<TextView>(
                R.id.price).width.toFloat()

        // A width of 0 means the view is not laid out yet, so the full price stays. Otherwise text
        // measuring 180px in a 150px view switches to shortPriceString.
        if (textViewMaxWidth > 0 && textWidth > textViewMaxWidth) {
          priceString.set(item.shortPriceString)
          itemView.findViewById<TextView>(R.id.price).text = priceString.toString()
        }
      }
    }

    // The resolved URL loads in full while item.image loads as a thumbnail. ic_box shows until
    // either arrives, and results are kept in the disk cache.
    ImageLoader.resolveImageUrl(itemView.findViewById(
                    R.id.userImage), item.image) { imageUrl ->
      Glide.with(itemView.context)
              .load(imageUrl)
              .thumbnail(
                      Glide.with(itemView.context)
                              .load(item.image)
              )
              .apply(
                      RequestOptions()
                              .diskCacheStrategy(DiskCacheStrategy.ALL)
                              .placeholder(ContextCompat.getDrawable(itemView.context,
                                      R.drawable.ic_box)))
              .into(itemView.findViewById<ImageView>(R.id.userImage))
    }

    // compareTo gives -1 when the base price is lower, so a base of 100 against 120 turns the
    // price red and against 80 green. Equal prices use black_01. Without a base price the colour
    // is set to black, so no colour from an earlier bind stays.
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
  }

  override fun setClickListener(listener: View.OnClickListener) =
          itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener(listener)

}
