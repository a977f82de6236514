/*
 * Builds an item card by inflating item_widget_old into itself. bind fills the title, image,
 * price, rating and order counts from an ItemViewModel, and hides the image behind an adult
 * overlay until adult content is confirmed in app preferences. Clicks on the card or its image are
 * logged to analytics and forwarded to the optional Delegate. applyFade lets a caller fade the
 * title and shrink the description spacing by one factor.
 */
package com.zalridor.android.view.item

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.custom.ShimmerDrawable

class ItemWidgetOld(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Both are read from the application component when the view is constructed, so App.app must
     * be ready before this widget is inflated.
     */
    private val analytics = App.app.appComponent.analyticsTracker
    private val userSettings = App.app.appComponent.appPreferences

    /**
     * Optional receiver of click callbacks; clicks are still logged when it is null.
     */
    var delegate: Delegate? = null

    init
    {
        setupViews()
    }

    private fun setupViews()
    {
        // With a null root the inflated layout's own layout_ attributes are dropped, and addView
        // gives it default wrap_content params.
        addView(View.inflate(context, R.layout.item_widget_old, null))

        setOnClickListener { onInfoClicked() }

        // The image consumes its own clicks, so the card listener does not fire for them;
        // onImageClicked therefore calls onInfoClicked itself.
        findViewById<ImageView>(R.id.itemImage).setOnClickListener {
            onImageClicked()
        }

        // 100 dp converted to pixels for the current density, for example 200 px at density 2.0,
        // passed to ShimmerDrawable.
        val maxShimmerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        val progressBar = findViewById<ProgressBar>(R.id.priceProgress)
        progressBar.indeterminateDrawable = ShimmerDrawable(maxShimmerWidth)
    }


    /******************************
     * Event handlers
     *******************************/
    private fun onInfoClicked()  {
        delegate?.onInfoClicked()
        // From this widget the string parameter is always "0".
        analytics.logFirebaseEventWithString(AnalyticsEvent.item_info_click, EventParam.value, "0")
    }

    private fun onImageClicked() {
        // An image tap therefore yields delegate.onInfoClicked, the info-click event, the
        // image-pressed event and then delegate.onImageClicked, in that order.
        onInfoClicked()
        analytics.logFirebaseEvent(AnalyticsEvent.item_image_pressed)
        delegate?.onImageClicked()
    }


    /******************************
     * Binding
     *******************************/
    private fun bindOrders(model: ItemViewModel)
    {
        val ordersStringBuilder = StringBuilder()

        // Each count is added only when non-null, and a zero count is still shown. With orders 12
        // and reviews 3, the two plural strings are joined by " / ". With only reviews there is no
        // separator, and with neither the text becomes empty.
        model.orders?.toLong()?.let {
            val orders = it.toInt()
            ordersStringBuilder.append(resources.getQuantityString(R.plurals.orders_count, orders, orders))
        }

        model.reviewsCount?.toLong()?.let {
            val reviews = it.toInt()
            if(ordersStringBuilder.isNotEmpty()) ordersStringBuilder.append(" / ")
            ordersStringBuilder.append(resources.getQuantityString(R.plurals.reviews_count, reviews, reviews))
        }

        findViewById<TextView>(R.id.orders).text = ordersStringBuilder
    }

    private fun bindPrice(model: ItemViewModel)
    {
        // A null price leaves the previous text, the progress bar and the arrow as they were, so
        // the progress keeps showing until a later bind brings a price.
        if(model.price == null) return

        val priceTextView = findViewById<TextView>(R.id.price)
        priceTextView.text = model.priceString

        hidePriceProgress()

        // Up and Down show the arrow image. Neutral and any other value hide it, clear the
        // compound drawables and show a dash when priceString gave empty text.
        when(model.priceChange.change)
        {
            PriceChange.Up -> findViewById<ImageView>(R.id.imagePriceArrow).apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.arrow_up)
            }
            PriceChange.Down -> findViewById<ImageView>(R.id.imagePriceArrow).apply {
                visibility = View.VISIBLE
                setImageResource(R.drawable.arrow_down)
            }
            PriceChange.Neutral -> {
                findViewById<ImageView>(R.id.imagePriceArrow).visibility = View.GONE
                priceTextView.setCompoundDrawables(null, null, null, null)
                if(priceTextView.text == "") priceTextView.text = "–"
            }
            else -> {
                findViewById<ImageView>(R.id.imagePriceArrow).visibility = View.GONE
                priceTextView.setCompoundDrawables(null, null, null, null)
                if(priceTextView.text == "") priceTextView.text = "–"
            }
        }
    }

    private fun bindRating(model: ItemViewModel)
    {
        val ordersTextView = findViewById<TextView>(R.id.orders)
        val params: ConstraintLayout.LayoutParams = ordersTextView.layoutParams as ConstraintLayout.LayoutParams


        val rating = model.rating
        // A rating of zero is treated like a missing one.
        if(rating != null && rating != 0f)
        {
            findViewById<TextView>(R.id.ratingText).apply {
                text = rating.toFloat().toString()
                visibility = View.VISIBLE
            }

            findViewById<View>(R.id.separator).visibility = View.VISIBLE

            // A 10 dp gap keeps the orders text clear of the shown rating; the else branch sets it
            // to 0.
            params.leftMargin = AppUtils.dpToPx(10f).toInt()

            // marginStart exists only from API 17, so older devices use leftMargin alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.marginStart = AppUtils.dpToPx(10f).toInt()
            }
        }
        else
        {
            findViewById<TextView>(R.id.ratingText).visibility = View.GONE
            findViewById<View>(R.id.separator).visibility = View.GONE

            params.leftMargin = 0

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.marginStart = 0
            }
        }

        // Reassigning layoutParams requests a new layout, so the changed margins take effect.
        ordersTextView.layoutParams = params
    }

    fun applyFade(f: Float)
    {
        val t = findViewById<TextView>(R.id.titleTextView)

        // f scales only the alpha of a fixed colour: f = 0.5 gives 127 and f = 1 gives 255.
        t.setTextColor(Color.argb((255 * f).toInt(), 164, 167, 187))

        // Below 0.1 the nearly transparent title is removed from the layout rather than only
        // faded.
        if(f < 0.1)
        {
            t.visibility = View.GONE
        }
        else
        {
            t.visibility = View.VISIBLE
        }

        val d = findViewById<RelativeLayout>(R.id.descriptionLayout)
        val p = d.layoutParams as ViewGroup.MarginLayoutParams
        // Margins shrink linearly as f grows: 4 and 8 dp at f = 0, 2 and 4 dp at f = 0.5, and 0 at
        // f = 1.
        p.topMargin = AppUtils.dpToPx(4 * (1 - f)).toInt()
        p.bottomMargin = AppUtils.dpToPx(8 * (1 - f)).toInt()
        d.layoutParams = p
    }

    fun hidePriceProgress()
    {
        findViewById<ProgressBar>(R.id.priceProgress).visibility = View.GONE
    }

    fun bind(item: ItemViewModel)
    {
        // While the overlay shows, the image is not loaded, so an adult image is fetched only by a
        // bind after confirmation.
        if (item.isAdult && !userSettings.isAdultConfirmed())
        {
            findViewById<ConstraintLayout>(R.id.adultLayout).visibility = View.VISIBLE
        }
        else
        {
            findViewById<ConstraintLayout>(R.id.adultLayout).visibility = View.GONE

            // An empty or null URL skips loading, and the ImageView keeps whatever it already
            // shows.
            if(!TextUtils.isEmpty(item.image))
            {
                ImageLoader.displayImageUrl(
                        findViewById<ImageView>(R.id.itemImage),
                        item.image
                )
            }
        }

        findViewById<TextView>(R.id.titleTextView).text = if(AppUtils.isRussianOrUkrainianLocale()) item.name else item.nameEng

        // bindPrice may return early, but rating and orders are still bound afterwards.
        bindPrice(item)
        bindRating(item)
        bindOrders(item)
    }

    interface Delegate
    {
        fun onInfoClicked()
        fun onImageClicked()
    }
}
