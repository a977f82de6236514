/*
 * Fills one recommendation card: price, title, seller badge, rating, order count and an image with
 * rounded top corners. The layout depends on the adapter position: position 1 gets a taller image,
 * and margins depend on position parity and on whether the card is in the first two positions.
 * Holders are recycled, so bind sets each changed property in each branch, for example resetting
 * the image height to the one read at construction. The order-count format is built once in init
 * and reused on every bind.
 */
package com.zalridor.android.view.recommendations.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.R
import com.zalridor.android.util.RatingSmiley
import com.zalridor.android.util.ScreenUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.view.recommendation.RecommendationItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class RecommendationViewHolder(
    view: View,
    private val onClickListener: ((RecommendationItem) -> Unit)?
) : RecyclerView.ViewHolder(view) {

    private val itemImage: ImageView = view.findViewById(R.id.ITEM_IMAGE)
    /**
     * Read once from the freshly inflated layout, before any bind changes it, so later binds can
     * restore the original height.
     */
    private val defaultImageHeight: Int = itemImage.layoutParams.height
    private val priceText: TextView = view.findViewById(R.id.ITEM_RUB_PRICE)
    private val titleText: TextView = view.findViewById(R.id.ITEM_TITLE)
    private val sellerPercent: TextView = view.findViewById(R.id.ITEM_SELLER_PERCENT)
    private val imageSeller: ImageView = view.findViewById(R.id.ITEM_SELLER_IMAGE)
    private val reviewStarsText: TextView = view.findViewById(R.id.ITEM_REVIEW_STARS)
    private val ordersCountText: TextView = view.findViewById(R.id.ITEM_ORDERS)
    private val itemLayout: ConstraintLayout = view.findViewById(R.id.SIM_ITEM_LAYOUT)
    private val context: Context = view.context
    /**
     * Assigned in the init block at the end of the class; property initializers and init run in
     * declaration order, so it is set before any bind.
     */
    private val numberFormat: DecimalFormat


    fun bind(item: RecommendationItem, position: Int) {
        priceText.text = item.buildPriceText()
        titleText.text = item.name

        // AliExpress and WildBerries show a smiley and a feedback percentage; GearBest hides the
        // smiley and shows the shop name instead.
        when (item.shop) {
            Shop.AliExpress, Shop.WildBerries -> {
                // Set back to VISIBLE here because a recycled holder may still carry GONE from a
                // GearBest bind.
                imageSeller.visibility = View.VISIBLE
                val feedbackPercent = item.positiveFeedbackPercent
                // For example, 96 gives the text "96%", and RatingSmiley(96f) picks the colour and
                // icon; null gives a violet "?%".
                if (feedbackPercent != null) {
                    sellerPercent.text = "$feedbackPercent%"
                    val smiley = RatingSmiley(feedbackPercent.toFloat())
                    sellerPercent.setTextColor(context.resources.getColor(smiley.smileyColor))
                    imageSeller.setImageResource(smiley.smileyIcon)
                } else {
                    sellerPercent.text = "?%"
                    sellerPercent.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.purple_01_active
                        )
                    )
                    imageSeller.setImageResource(R.drawable.ic_smile_violet)
                }
            }
            Shop.GearBest -> {
                imageSeller.visibility = View.GONE
                sellerPercent.text = "Gearbest"
                sellerPercent.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black_01
                    )
                )
            }
        }

        reviewStarsText.text = item.rating.toString()
        // Groups digits by three with a space, so 12345 becomes "12 345".
        ordersCountText.text = numberFormat.format(item.orderCount).toString()

        val roundedImageFactor = 10f
        // 10dp converted to pixels, used as the radius of the two top image corners.
        val roundedImageSize = ScreenUtils.dpToPx(roundedImageFactor, context)

        // Only position 1 gets a 154dp image; every other position is reset to the default height,
        // so reuse at another position undoes it.
        if (position == 1) {
            val layoutParams = itemImage.layoutParams
            layoutParams.height = ScreenUtils.dpToPx(154f, context).toInt()
            itemImage.layoutParams = layoutParams
        } else {
            val imageLayoutParams = itemImage.layoutParams
            imageLayoutParams.height = defaultImageHeight
            itemImage.layoutParams = imageLayoutParams
        }
        val layoutParams = itemLayout.layoutParams as MarginLayoutParams
        // Positions 0 and 1 get a 7dp top margin and every later position 3.5dp. For example,
        // position 4 gets 3.5dp top and 3.5dp left.
        val topMargin = if (position in 0..1) {
            7f
        } else {
            3.5f
        }
        // Even positions are treated as the left column and get a 3.5dp left margin; odd positions
        // get a 3.5dp right margin. The other side keeps its current value.
        if (position % 2 == 0) {
            layoutParams.setMargins(
                ScreenUtils.dpToPx(3.5f, context).toInt(),
                ScreenUtils.dpToPx(topMargin, context).toInt(),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
        } else {
            layoutParams.setMargins(
                layoutParams.leftMargin,
                ScreenUtils.dpToPx(topMargin, context).toInt(),
                ScreenUtils.dpToPx(3.5f, context).toInt(),
                layoutParams.bottomMargin
            )
        }
        itemLayout.layoutParams = layoutParams
        // Centre-crops the image, then rounds only the top-left and top-right corners. Both the
        // source and the transformed result go to the disk cache, and ic_box shows while loading.
        Glide
            .with(context)
            .load(item.image)
            .apply(
                RequestOptions
                    .centerCropTransform()
                    .transform(
                        GranularRoundedCorners(
                            roundedImageSize,
                            roundedImageSize,
                            0f,
                            0f
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_box))
            )
            .into(itemImage)

        // The listener is set again on each bind, so a tap reports the item bound last, not the
        // one first shown in this view.
        itemLayout.setOnClickListener {
            onClickListener?.invoke(item)
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, since RecyclerView attaches the view itself.
         */
        fun create(
            parent: ViewGroup,
            onClickListener: ((RecommendationItem) -> Unit)?
        ): RecommendationViewHolder {
            return RecommendationViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recommendation, parent, false),
                onClickListener
            )
        }
    }

    init {
        // The symbols start from the default locale; only the grouping separator is changed to a
        // space, and the pattern keeps no decimal digits.
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        numberFormat = DecimalFormat("###,###", symbols)
    }
}
