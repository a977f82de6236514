/*
 * Fills one history list row from an ItemViewModel. The row shows a background (set only in
 * favorites mode), a touch feedback foreground, click handling, the image, an adult overlay, the
 * title, a shop-specific seller badge, price-change text and a shipping line. All the work happens
 * in bind, which looks each view up again with findViewById. The click listener has to be set with
 * setClickListener before bind, because bind wires it only when one is present. Both clickable
 * views carry the item as their tag, so the listener can find the row's data from the view it
 * receives.
 */
package com.zalridor.android.view.history.item.holder

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.Currency
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.PriceChangeAndDiff
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.TypefaceSpan
import com.zalridor.android.view.history.HistoryAdapter

class HistoryItemViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Stays null until setClickListener is called. If it is set after bind, the views get no click
     * handler until the next bind.
     */
    private var clickListener: ItemClickListener? = null

    /**
     * adapterType only affects the background. In any mode other than Favorites, the background is
     * left as it was.
     */
    fun bind(item: ItemViewModel, adapterType: HistoryAdapter.HistoryMode) {
        if (adapterType == HistoryAdapter.HistoryMode.Favorites) {
            // The row is marked unseen when it has a price and either there is no last-seen record
            // or the price differs from the last-seen maximum in USD for the item's shop. For
            // example, a price of 12.0 against a last-seen maximum of 10.0 gives the unseen
            // background.
            if (item.price != null && (item.priceLastSeen == null || item.price != item.priceLastSeen?.getMaxPriceInUsd(item.shop))) {
                rootView.findViewById<ConstraintLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_item_history_unseen)
            } else {
                rootView.findViewById<ConstraintLayout>(R.id.layout).setBackgroundResource(R.drawable.bg_item_history)
            }
        }

        // View.setForeground needs API 23, hence the version check. The theme's
        // selectableItemBackground is resolved to a drawable resource id and used as the
        // pressed-state overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val outValue = TypedValue()
            rootView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            rootView.findViewById<ConstraintLayout>(R.id.layout).foreground = ContextCompat.getDrawable(rootView.context, outValue.resourceId)
        }

        //save item to tags
        rootView.findViewById<ConstraintLayout>(R.id.layout).tag = item
        // Both clickable views are tagged with the same item, so the handler can recover it from
        // whichever view was clicked.
        rootView.findViewById<LinearLayout>(R.id.moreMenuLayout).tag = item

        //set listener
        clickListener?.let {
            // The method reference adapts ItemClickListener.onClick to a View click listener. Both
            // views share one handler, which gets the clicked view so it can tell the row from the
            // more menu.
            rootView.findViewById<ViewGroup>(R.id.layout).setOnClickListener(it::onClick)
            rootView.findViewById<LinearLayout>(R.id.moreMenuLayout).setOnClickListener(it::onClick)
        }

        val url: String? = item.image
        ImageLoader.displayImageUrl(rootView.findViewById<ImageView>(R.id.itemImage), url ?: "")

        val showAdultItems: Boolean = App.app.appComponent.appPreferences.isAdultConfirmed()

        // The overlay is visible only for adult items while adult content has not been confirmed
        // in preferences.
        rootView.findViewById<ConstraintLayout>(R.id.adultLayout).isVisible = item.isAdult && !showAdultItems

        rootView.findViewById<TextView>(R.id.title).text = item.name
        // AliExpress shows a seller score with an icon, and GearBest shows a fixed label with its
        // logo. For any other shop these views keep whatever a previous bind set.
        if (item.shop === Shop.AliExpress) {
            rootView.findViewById<TextView>(R.id.sellerPercent).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                rootView.context.resources.getDimension(R.dimen.history_item_seller_title_size)
            )

            rootView.findViewById<TextView>(R.id.sellerPercent).typeface = ResourcesCompat.getFont(
                App.app, R.font.roboto_bold)
            rootView.findViewById<ImageView>(R.id.imageGearbest).isVisible = false
            rootView.findViewById<ImageView>(R.id.imageSeller).isVisible = true

            // The score text, its color and the icon all come from the seller object.
            item.seller?.let {
                rootView.findViewById<TextView>(R.id.sellerPercent).text = it.getGeneralScoreString(rootView.resources)
                rootView.findViewById<TextView>(R.id.sellerPercent).setTextColor(
                    rootView.context.resources.getColor(it.sellerColor)
                )
                rootView.findViewById<ImageView>(R.id.imageSeller).setImageResource(it.mainIcon)
            } ?: run {
                // No seller data: show an unknown score
                rootView.findViewById<TextView>(R.id.sellerPercent).text = "?%"
                rootView.findViewById<TextView>(R.id.sellerPercent).setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.purple_01_active)
                )

                rootView.findViewById<ImageView>(R.id.imageSeller).setImageResource(R.drawable.ic_smile_violet)
            }
        } else if (item.shop === Shop.GearBest) {
            rootView.findViewById<ImageView>(R.id.imageGearbest).isVisible = true
            rootView.findViewById<ImageView>(R.id.imageSeller).isVisible = false
            // A fixed label takes the place of the seller score, in medium weight and black.
            rootView.findViewById<TextView>(R.id.sellerPercent).text = "Gearbest"
            rootView.findViewById<TextView>(R.id.sellerPercent).setTypeface(
                ResourcesCompat.getFont(App.app, R.font.roboto_medium)
            )
            rootView.findViewById<TextView>(R.id.sellerPercent).setTextColor(
                ContextCompat.getColor(rootView.context, R.color.black_01)
            )
            rootView.findViewById<TextView>(R.id.sellerPercent).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                rootView.context.resources.getDimension(R.dimen.history_item_seller_gearbest)
            )
        }

        // The direction chooses the arrow, the sign and the color. priceDiff is appended after the
        // sign.
        val priceChangeAndDiff: PriceChangeAndDiff = item.getPriceChange()
        when (priceChangeAndDiff.change) {
            PriceChange.Up -> {
                rootView.findViewById<ImageView>(R.id.imagePriceArrow).isVisible = true
                rootView.findViewById<TextView>(R.id.price).isVisible = true
                rootView.findViewById<ImageView>(R.id.imagePriceArrow).setImageResource(R.drawable.arrow_up)
                rootView.findViewById<TextView>(R.id.price).text = item.priceString

                // Only the sign gets the bold span. For example, a priceDiff of "1.50" shows as
                // "+1.50" in red.
                val spanText = SpannableString("+")
                spanText.setSpan(
                    TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)),
                    0,
                    spanText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                rootView.findViewById<TextView>(R.id.priceChangeDescription).text =
                    SpannableStringBuilder(spanText).append(priceChangeAndDiff.priceDiff)
                rootView.findViewById<TextView>(R.id.priceChangeDescription).setTextColor(
                    rootView.resources.getColor(R.color.red_01_active)
                )
            }
            PriceChange.Down -> {
                rootView.findViewById<ImageView>(R.id.imagePriceArrow).isVisible = true
                rootView.findViewById<TextView>(R.id.price).isVisible = true
                rootView.findViewById<ImageView>(R.id.imagePriceArrow).setImageResource(R.drawable.arrow_down)
                rootView.findViewById<TextView>(R.id.price).text = item.priceString

                val spanText = SpannableString("-")
                spanText.setSpan(
                    TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)),
                    0,
                    spanText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                rootView.findViewById<TextView>(R.id.priceChangeDescription).text =
                    SpannableStringBuilder(spanText).append(priceChangeAndDiff.priceDiff)
                rootView.findViewById<TextView>(R.id.priceChangeDescription).setTextColor(
                    rootView.resources.getColor(R.color.green_01_active)
                )
            }
            else -> {
                // With no change, the arrow is hidden, the description is cleared and the price is
                // drawn in black. Price visibility is not set in this branch.
                rootView.findViewById<ImageView>(R.id.imagePriceArrow).isVisible = false
                rootView.findViewById<TextView>(R.id.priceChangeDescription).text = ""
                rootView.findViewById<TextView>(R.id.price)
                    .setTextColor(rootView.context.resources.getColor(R.color.black_01))
                rootView.findViewById<TextView>(R.id.price).text = item.priceString
            }
        }



        val shipping: Double? = item.shipping
        // Zero shipping is treated the same as missing shipping and falls through to the
        // free-shipping line.
        if (shipping != null && shipping != 0.0) {
            // delivery to
            val deliverySpanText = SpannableStringBuilder(" (")
            // This builds " (" + the lowercased delivery string + " " + the uppercased country
            // code + ")". Both case conversions use the default locale.
            deliverySpanText.append(rootView.resources.getString(R.string.item_delivery_to).toLowerCase())
                .append(" ")
                .append(AppUtils.getCountryCode(rootView.context).toUpperCase())
                .append(")")
            deliverySpanText.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                deliverySpanText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val currency: Currency = App.app.appComponent.getCurrencyInfo().getCurrency()

            //shipping price
            val spanText = SpannableString("+ ")
            spanText.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                spanText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The shipping amount is multiplied by the currency rate for the item's shop before
            // formatting. For example, 2.0 at a rate of 3.5 passes 7.0. The parts are joined in
            // this order: "+ ", the amount, then the delivery suffix.
            rootView.findViewById<TextView>(R.id.shipping).text =
                SpannableStringBuilder().append(spanText)
                    .append(
                        currency.getSpannableForShipping(shipping * (currency.getRate(item.shop).toDouble()))
                    ).append(deliverySpanText)
            rootView.findViewById<TextView>(R.id.shipping).isVisible = true
        } else {

            val spanText = SpannableStringBuilder()
            // The country code is appended directly after the free-shipping string, with no
            // separator added here.
            spanText.append(rootView.resources.getString(R.string.item_shipping_free_in))
                .append(AppUtils.getCountryCode(rootView.context).toUpperCase())
            spanText.setSpan(
                TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)),
                0,
                spanText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            rootView.findViewById<TextView>(R.id.shipping).text = spanText
            rootView.findViewById<TextView>(R.id.shipping).isVisible = true

        }

    }

    /**
     * Call this before bind so the listener gets attached to the views.
     */
    fun setClickListener(delegate: ItemClickListener) {
        clickListener = delegate
    }


    /**
     * Receives the clicked view, which is either the row layout or the more menu.
     */
    interface ItemClickListener {
        fun onClick(v: View)
    }
}
