/*
 * A RelativeLayout that shows one item: its image, title, price with a change arrow, and a
 * shipping line, with two loading spinners that are hidden once a price is bound. The init block
 * takes the analytics tracker and then builds the views. A tap on the widget calls the info
 * handler, and a tap on the image calls the image handler, which also runs the info path, so both
 * delegate callbacks fire. bind loads the image, sets the title and calls bindPrice, which does
 * nothing while the price is null. findCachedView memoizes view lookups by id, and every other
 * method reaches its views through it.
 */
package com.zalridor.android.view.item

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.Utils
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.custom.FontSpan
import com.zalridor.android.view.custom.LoadingDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.util.HashMap
import java.util.Locale

import kotlin.math.roundToInt

class ItemWidget(context: Context, attrs: AttributeSet?)  : RelativeLayout(context, attrs) {
    
    
    private val tracker: AnalyticsTracker

    init {
        val component = App.app.appComponent
        tracker = component.analyticsTracker
        component.appPreferences
        initViews()
    }

    var delegate: ItemWidgetListener? = null

    /**
     * This initializer runs after the init block, so lookups cached during initViews are dropped
     * and rebuilt on the next findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    interface ItemWidgetListener {
        fun onInfoClick()
        fun onImageClick()
    }
    
    private fun initViews() {
        View.inflate(context, R.layout.item_widget, null).apply {
            addView(this)
        }

        setOnClickListener {
            handleInfoClick()
        }

        (findCachedView(R.id.itemImage) as ImageView).apply {
            // The image has its own listener, so taps on it go to handleImageClick instead of the
            // widget-wide listener.
            setOnClickListener {
                handleImageClick()
            }
        }

        val progressSize = 100f
        // This converts 100dp to pixels, for example 200f at density 2.0. Both spinners get
        // drawables of that size.
        val max = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressSize, resources.displayMetrics);
        (findCachedView(R.id.priceProgress) as ProgressBar).apply {
            indeterminateDrawable = LoadingDrawable(max)
        }

        (findCachedView(R.id.shippingProgress) as ProgressBar).apply {
            indeterminateDrawable = LoadingDrawable(max)
        }
    }

    private fun handleInfoClick() {
        delegate?.onInfoClick()
        tracker.logFirebaseEventWithString(AnalyticsEvent.item_info_click, EventParam.value, "0")
    }

    private fun bindPrice(item: ItemViewModel) {
        // With a null price nothing below runs, so both spinners stay visible and the shipping
        // text is not set.
        item.price?.let {
            val priceView = (findCachedView(R.id.price) as TextView).apply {
                text = item.priceString
            }
            hideProgress()

            val priceChange = item.priceChange

            // Up and Down show the arrow with the matching drawable. Any other change hides the
            // arrow and clears the price's compound drawables.
            when(priceChange.change) {
                PriceChange.Up -> {
                    (findCachedView(R.id.imagePriceArrow) as ImageView).apply {
                        visibility = View.VISIBLE
                    }
                    (findCachedView(R.id.imagePriceArrow) as ImageView).setImageResource(R.drawable.arrow_up)
                }
                PriceChange.Down -> {
                    (findCachedView(R.id.imagePriceArrow) as ImageView).apply {
                        visibility = View.VISIBLE
                    }
                    (findCachedView(R.id.imagePriceArrow) as ImageView).setImageResource(R.drawable.arrow_down)
                }
                else -> {
                    (findCachedView(R.id.imagePriceArrow) as ImageView).visibility = View.GONE
                    priceView.setCompoundDrawables(null, null, null, null)
                    // An empty price text is shown as a dash instead.
                    if(priceView.text == "") priceView.text = "–"
                }
            }

            // Null or exactly 0.0 shipping takes the free-shipping branch. Otherwise the text
            // reads "+ " plus the converted amount plus the country suffix.
            if (item.shipping != null && item.shipping != 0.0) {
                // The suffix is " (" plus the lowercased label plus the user's country in
                // uppercase plus ")".
                val shippingSpannable = SpannableStringBuilder()
                    .append(" (")
                    .append(resources.getString(R.string.item_shipping_in).lowercase(Locale.getDefault()))
                    .append(Utils.getUserCountry(context).uppercase(Locale.getDefault()))
                    .append(")")

                val font = ResourcesCompat.getFont(App.app, R.font.roboto_regular)
                shippingSpannable.setSpan(FontSpan("Roboto", font), 0, shippingSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val component = App.app.appComponent
                val currency = component.currencyInfo.getCurrency()
                val freeShippingSpan = SpannableString("+ ")
                // The span covers exactly the two characters of "+ ".
                freeShippingSpan.setSpan(FontSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_regular)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                (findCachedView(R.id.shipping) as TextView).also {
                    it.text = SpannableStringBuilder()
                        .append(freeShippingSpan)
                        .append(currency.getSpannableForShipping(item.shipping!! * currency.getRate(item.shop)))
                        .append(shippingSpannable)

                    it.visibility = View.VISIBLE
                }
            } else {
                // The free-shipping text is the label followed directly by the uppercased country,
                // with no separator added here.
                val freeShippingSpannable = SpannableStringBuilder()
                freeShippingSpannable.append(resources.getString(R.string.item_shipping_free_in))
                freeShippingSpannable.append(Utils.getUserCountry(context).uppercase(Locale.getDefault()))

                val font = ResourcesCompat.getFont(App.app, R.font.roboto_regular)
                freeShippingSpannable.setSpan(FontSpan("Roboto", font), 0, freeShippingSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                (findCachedView(R.id.shipping) as TextView).also {
                    it.text = freeShippingSpannable
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * alpha is expected between 0 and 1. The title's alpha channel scales with it, so 0.5 gives
     * 127. The description's top margin grows as alpha drops.
     */
    fun setDescriptionAlpha(alpha: Float) {
        (findCachedView(R.id.titleTextView) as TextView).also {
            it.setTextColor(Color.argb((255 * alpha).toInt(), 164, 167, 187))
        }
        (findCachedView(R.id.descriptionLayout) as RelativeLayout).also {
            val lp = it.layoutParams as RelativeLayout.LayoutParams
            // The extra margin is 4.5dp in whole pixels times (1 − alpha). At density 2 that is
            // 9px at alpha 0 and nothing at alpha 1.
            lp.topMargin = (resources.getDimension(R.dimen.item_widget_description_layout_top) + 4.5f.dpToPx() * (1 - alpha)).toInt()
            // Assigning the params back makes the new margin take effect on the next layout.
            it.layoutParams = lp
        }
    }

    /**
     * This rounds to the nearest pixel, so 4.5 at density 1.5 gives 6.75, which rounds to 7.
     */
    private fun Float.dpToPx(): Int = (this * resources.displayMetrics.density).roundToInt()

    fun hideProgress() {
        (findCachedView(R.id.priceProgress) as ProgressBar).also {
            it.visibility = View.GONE
        }

        (findCachedView(R.id.shippingProgress) as ProgressBar).also {
            it.visibility = View.GONE
        }
    }


    fun getItemImage(): ImageView = findCachedView(R.id.itemImage) as ImageView

    /**
     * The order is: the info callback and its event, then the image event, then the image
     * callback.
     */
    fun handleImageClick() {
        handleInfoClick()
        tracker.logFirebaseEvent(AnalyticsEvent.item_image_pressed)
        delegate?.onImageClick()
    }

    fun bind(item: ItemViewModel) {
        // A null or empty image URL skips loading, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(item.image)) {
            // The image is center-cropped and then given 12px rounded corners. The box icon is
            // shown if loading fails.
            val options = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(ContextCompat.getDrawable(context, R.drawable.ic_box))

            Glide
                .with(this)
                .load(item.image)
                .apply(options)
                .into(findCachedView(R.id.itemImage) as ImageView)
        }

        (findCachedView(R.id.titleTextView) as TextView).also {
            it.text = item.name
        }
        bindPrice(item)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var sub = viewCache!![id]
        if (sub == null) {
            sub = findViewById(id)
            viewCache!![id] = sub
        }
        return sub
    }
}
