/*
 * Renders one sale entry into the sales_item layout each time a holder is bound or rebound. bind
 * sets the ripple foreground, click handler and image, then fills title, seller badge, price,
 * discount, order count and rating from the item, looking views up by id on each call. The create
 * factory inflates the layout and stores the optional click callback, which bind wires to the
 * whole row.
 */
package com.zalridor.android.view.sales.list.item

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.RatingSmiley
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.FontSpan

class SalesItemViewHolder(
    view: View,
    private val clickListener: ((SalesItemViewModel) -> Unit)?
) : RecyclerView.ViewHolder(view) {

    fun bind(item: SalesItemViewModel) {
        // foreground on a plain View exists only from API 23, so older devices get no ripple here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val value = TypedValue()
            itemView.context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                value,
                true
            )
            itemView.foreground =
                ContextCompat.getDrawable(itemView.context, value.resourceId)
        }
        // The bound item is kept as the view's tag and captured by the click lambda, so a rebind
        // replaces both.
        itemView.tag = item
        itemView.setOnClickListener {
            clickListener?.invoke(item)
        }
        with(ImageLoader) {
            displayImageUrl(itemView.findViewById<ImageView>(R.id.itemImage), item.image)
        }

        // Titles prefer the local name in Russian or Ukrainian locales and the English name
        // elsewhere, each falling back to the other when empty.
        if (AppUtils.isRussianOrUkrainianLocale()) {
            itemView.findViewById<TextView>(R.id.title).text =
                    if (item.name.isNotEmpty()) item.name else item.nameEng
        } else {
            itemView.findViewById<TextView>(R.id.title).text =
                    if (item.nameEng.isNotEmpty()) item.nameEng else item.name
        }

        // These two shops show a bold percentage and smiley; the size is read in pixels from a
        // dimen resource, hence COMPLEX_UNIT_PX.
        if (item.shop == Shop.AliExpress || item.shop == Shop.WildBerries) {
            with(itemView.findViewById<TextView>(R.id.sellerPercent)) { setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.history_item_seller_title_size)
            )

                typeface = ResourcesCompat.getFont(
                    App.getInstance(),
                    R.font.roboto_bold
                )
                itemView.findViewById<ImageView>(R.id.imageSeller).visibility = View.VISIBLE
                // A known rating drives text, color and icon through RatingSmiley, e.g. 87 shows
                // "87%" with that rating's color and smiley.
                if (item.sellerRating !== null) {
                    itemView.findViewById<TextView>(R.id.sellerPercent).text = "${item.sellerRating}%"
                    val ratingSmiley = RatingSmiley(item.sellerRating?.toFloat())
                    itemView.findViewById<TextView>(R.id.sellerPercent).setTextColor(
                        itemView.context.resources.getColor(
                            ratingSmiley.smileyColor
                        )
                    )
                    itemView.findViewById<ImageView>(R.id.imageSeller)
                        .setImageResource(ratingSmiley.smileyIcon)
                } else {
                    // Without a rating the badge shows "?%" in violet with a matching smiley.
                    itemView.findViewById<TextView>(R.id.sellerPercent).text = "?%"
                    itemView.findViewById<TextView>(R.id.sellerPercent)
                        .setTextColor(ContextCompat.getColor(itemView.context, R.color.purple_01_active))
                    itemView.findViewById<ImageView>(R.id.imageSeller)
                        .setImageResource(R.drawable.ic_smile_violet)
                }
            }
        } else if (item.shop == Shop.GearBest) {
            with(itemView.findViewById<TextView>(R.id.sellerPercent)) { setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.history_item_seller_gearbest)
            )
                itemView.findViewById<ImageView>(R.id.imageSeller).visibility = View.GONE
                text = "Gearbest"
                typeface = ResourcesCompat.getFont(
                    App.getInstance(),
                    R.font.roboto_medium
                )
                setTextColor(ContextCompat.getColor(itemView.context, R.color.black_01))
            }
        }

        // The arrow is always shown pointing down, whatever the price data.
        with(itemView.findViewById<ImageView>(R.id.imagePriceArrow)) {
            visibility = View.VISIBLE
            setImageResource(R.drawable.arrow_down)
        }

        with(itemView.findViewById<TextView>(R.id.price)) {
            visibility = View.VISIBLE
            text = item.getPriceString()
        }
        // toInt truncates, so a realSale of 15.7 reads "-15%"; the whole text gets the bold Roboto
        // span and green color.
        if (item.realSale != null) {
            val text = "-${item.realSale!!.toInt()}%"
            val sbText = SpannableString(text)
            val tf: Typeface? =
                ResourcesCompat.getFont(
                    App.getInstance(),
                    R.font.roboto_bold
                )
            sbText.setSpan(
                FontSpan("Roboto", tf),
                0,
                sbText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.priceChangeDescription).apply {
                setText(SpannableStringBuilder(sbText))
                setTextColor(itemView.resources.getColor(R.color.green_01_active))
            }
        } else {
            // Cleared so a recycled row does not keep an earlier item's discount.
            itemView.findViewById<TextView>(R.id.priceChangeDescription).text = ""
        }

        // Only the order count goes into this text; with no orders it stays empty and the orders
        // view shows nothing.
        var info = StringBuilder()

        // orders.toInt() both selects the plural quantity and fills the format argument, so 3
        // orders pick the form for 3 and print 3.
        item.orders?.let { orders ->
            info.append(
                itemView.resources.getQuantityString(
                    R.plurals.orders_count,
                    orders.toInt(),
                    orders.toInt()
                )
            )
        }


        // A present rating is printed as-is and shows its layout; null hides the whole rating
        // block.
        item.rating?.let {
            itemView.findViewById<TextView>(R.id.rating).text = "$it"
            itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.VISIBLE
        } ?: run {
            itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.orders).text = info
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            clickListener: ((SalesItemViewModel) -> Unit)?
        ): SalesItemViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.sales_item,
                parent, false
            )
            return SalesItemViewHolder(view, clickListener)
        }
    }
}
