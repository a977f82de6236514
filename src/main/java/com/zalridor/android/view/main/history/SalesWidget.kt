/*
 * Shows three sale items, each with an image, a maximum price and a "-N%" label, plus a sales
 * button, all inside an inflated sales_items_widget layout. Each constructor fetches analytics
 * from the app component before setupView, because the sales button listener tracks events through
 * it. The sales button notifies delegate and logs two analytics events, and tapping an item starts
 * ItemActivity for a result and logs two more. Child views are found through findCachedView, which
 * keeps each view by id in a lazily created map.
 */
package com.zalridor.android.view.main.history

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.ItemSalesViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.Analytics
import com.zalridor.android.util.analytics.FirebaseAnalyticsEvent
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.view.custom.FontSpan
import com.zalridor.android.view.custom.button.RobotoMediumButton
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SalesWidget : ConstraintLayout {

    private var analytics: Analytics

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache : HashMap<Int, View>? = null;

    var delegate : SalesClickListener? = null

    constructor(context: Context) : super(context) {
        analytics = App.getApp().getAppComponent().analytics()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        analytics = App.getApp().getAppComponent().analytics()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        analytics = App.getApp().getAppComponent().analytics()
        setupView()
    }

    fun setItems(items: List<ItemSalesViewModel>) {
        // With fewer than three items nothing is rebound, so earlier bindings stay; any item past
        // index 2 is never shown.
        if (items.size < 3) {return}
        bindItem(findCachedView(R.id.item1),items[0])
        bindItem(findCachedView(R.id.item2),items[1])
        bindItem(findCachedView(R.id.item3),items[2])
    }

    @SuppressLint("SetTextI18n")
    private fun setupView() {
        // Inflated with a null parent, so its layout params are set by hand: full width and height
        // wrapped to content.
        var view = View.inflate(context, R.layout.sales_items_widget, null)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(view)
        (findCachedView(R.id.buttonSales) as RobotoMediumButton).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                delegate?.onSalesClick()
                analytics.track(AnalyticsEvent.salesOpenedFromMain)
                analytics.track(FirebaseAnalyticsEvent.salesOpenedFromMain)
            }
        })
    }

    /**
     * The view's first child must be a ViewGroup whose children 0, 1 and 2 are the ImageView, the
     * price TextView and the sale TextView, in that order; any other structure makes a cast throw.
     */
    fun bindItem(view: View, item: ItemSalesViewModel) {
        val imageView = (((view as ViewGroup)
            .getChildAt(0) as ViewGroup).getChildAt(0) as ImageView)
        val priceTextView =  ((view as ViewGroup)
            .getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        val saleText =  ((view as ViewGroup)
            .getChildAt(0) as ViewGroup).getChildAt(2) as TextView



        // ic_box is shown until the image loads.
        Glide.with(context)
            .load(item.image)
            .apply(RequestOptions.I()
                // caches everything, but takes up more space
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_box)))
            .into(imageView)

        priceTextView.text = item.getMaxPriceString()

        // realSale must be non-null or !! throws; toInt drops any fraction, so 24.7 gives "-24%".
        var text = "-${item.realSale!!.toInt()}%"
        var string =  SpannableString(text)
        // The span covers the whole text, from 0 to its length.
        string.setSpan(FontSpan("Roboto", App.getApp().getTypefaceManager().getRobotoTypeface()), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        saleText.text = SpannableStringBuilder(string)

        // Replaces any earlier listener, so after a rebind a tap opens the newly bound item.
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                openItem(item.id, item.shop)
            }
        })
    }
    fun openItem (itemId : String, shop: Shop) {
        // The extras carry the item id, the shop value, the local open type and two flags that
        // mark the sales widget as the source.
        val intent = Intent(context, ItemActivity::class.java)
        intent.putExtra("ItemOpenType", ItemOpenType.local.value())
        intent.putExtra("sourceShop", shop.value)
        intent.putExtra("EXTRA_ITEM_ID", itemId)
        intent.putExtra("EXTRA_OPENED_FROM_SALES", true)
        intent.putExtra("EXTRA_OPENED_FROM_SALES_WIDGET", true)
        (context as Activity).startActivityForResult(intent, 101)

        // Both events are tracked after the activity starts, one for each analytics event set.
        analytics.track(AnalyticsEvent.salesItemOpenedFromMain)
        analytics.track(FirebaseAnalyticsEvent.salesItemOpenedFromMain)
    }

    interface SalesClickListener {
        fun onSalesClick()
    }

    // Looks a child view up once and keeps it by id
    fun findCachedView(id: Int): View {
        val cachedView = viewCache ?: HashMap()
        viewCache = cachedView

        // The first call for an id uses findViewById and stores the result, and later calls return
        // the stored view without searching the tree again.
        return cachedView[id] ?: findViewById<View>(id).also {
            cachedView[id] = it
        }
    }

}
