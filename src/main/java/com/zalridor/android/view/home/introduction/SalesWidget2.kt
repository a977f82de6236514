/*
 * A home-screen widget that inflates a layout with a sales button and nine item tiles, binds sale
 * items to those tiles, and opens the item screen when a tile is tapped. The init block reads the
 * preference store and builds the views. The button forwards clicks to the delegate and logs an
 * analytics event. setItems calls bindItem for each tile, and bindItem's click listener calls
 * openItem, which starts the item activity. findCachedView looks views up by id and memoizes each
 * hit in a lazily created map.
 */
package com.zalridor.android.view.home.introduction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.data.preferences.PreferenceStore
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.Analytics
import com.zalridor.android.util.analytics.AnalyticsAction
import com.zalridor.android.util.analytics.AnalyticsCategory
import com.zalridor.android.util.firebase.FirebaseFlags
import com.zalridor.android.view.custom.FontSpan
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOrigin
import com.zalridor.android.view.item.ItemSource

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SalesWidget2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Property initializers and init blocks run in textual order, so this runs before the init
     * block below.
     */
    private val tracker: Analytics = App.app.appComponent.analyticsTracker

    private val preferences: PreferenceStore

    init {
        val component = App.app.appComponent
        preferences = component.preferenceStore
        setupViews()
    }

    var delegate: SalesWidgetListener? = null

    /**
     * This initializer runs after the init block, so entries cached during setupViews are dropped.
     * The next findCachedView call rebuilds the map.
     */
    private var viewCache: HashMap<Int, View?>? = null


    interface SalesWidgetListener {
        fun onSalesClick()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // With a null root, the inflated view gets no layout params from its XML, so full width
        // and wrapped height are set explicitly before it is added.
        View.inflate(context, R.layout.sales_items_widget2, null).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            addView(this)
        }

        // The button is hidden only for variant 2 while the tutorial-completed flag is false. An
        // unset flag counts as false.
        if (FirebaseFlags.salesWidgetVariant == 2 && !preferences.getBoolean(PreferenceKey.salesWidgetTutorialCompleted, false)) {
            (findCachedView(R.id.buttonSales) as AppCompatButton).visibility = View.GONE
        }

        (findCachedView(R.id.buttonSales) as AppCompatButton).setOnClickListener {
            // The delegate is notified first; the event is logged even when no delegate is set.
            delegate?.onSalesClick()
            tracker.trackEvent(AnalyticsCategory.SALES, AnalyticsAction.OPENED_FROM_HOME)
        }
    }

    fun openItem(itemId: String, shop: Shop) {
        val intent = Intent(context, ItemActivity::class.java)
        ItemSource.LOCAL.apply {
            setShop(shop)
            setItemId(itemId)
        }.also {
            // Shop and item id are stored on the ItemSource.LOCAL enum entry, which is one
            // shared instance, and go into the intent with its ordinal.
            it.putInto(intent)
        }

        ItemOrigin.SALES_WIDGET.also {
            // The origin travels as its ordinal under the enum class name, so reordering
            // ItemOrigin entries changes which origin a receiver reads back.
            intent.putExtra(ItemOrigin::class.java.name, it.ordinal)
        }
        // Nothing starts when the context is not an Activity. The result comes back with request
        // code 101.
        if (context is Activity) (context as Activity).startActivityForResult(intent, 101)
    }

    fun setItems(items: List<SalesItemViewModel>) {
        // With fewer than nine items no tile is bound, for example 8 items leaves every tile
        // unchanged. Items past the ninth are ignored.
        if (items.size < 9) return
        // The !! throws if the inflated layout lacks one of the nine tile ids.
        findCachedView(R.id.item1)!!.also {
            bindItem(it, items[0])
        }
        findCachedView(R.id.item2)!!.also {
            bindItem(it, items[1])
        }
        findCachedView(R.id.item3)!!.also {
            bindItem(it, items[2])
        }
        findCachedView(R.id.item4)!!.also {
            bindItem(it, items[3])
        }
        findCachedView(R.id.item5)!!.also {
            bindItem(it, items[4])
        }
        findCachedView(R.id.item6)!!.also {
            bindItem(it, items[5])
        }
        findCachedView(R.id.item7)!!.also {
            bindItem(it, items[6])
        }
        findCachedView(R.id.item8)!!.also {
            bindItem(it, items[7])
        }
        findCachedView(R.id.item9)!!.also {
            bindItem(it, items[8])
        }
    }

    /**
     * The tile must hold a ViewGroup as its first child, whose children 0, 1 and 2 are the image,
     * price and sale views in that order; otherwise the casts throw.
     */
    fun bindItem(view: View, item: SalesItemViewModel) {
        val layout = view as ViewGroup
        val imageView = (layout.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        val priceView = (layout.getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        val saleView = (layout.getChildAt(0) as ViewGroup).getChildAt(2) as TextView

        Glide.with(context)
                .load(item.image)
                .apply(RequestOptions.g()
                        .diskCacheStrategy(DiskCacheStrategy.a_4)
                        .e0(ContextCompat.getDrawable(context, R.drawable.ic_box))
                )
                .into(imageView)
        priceView.text = item.maxPriceString
        // realSale must be non-null. toInt truncates, so 37.8 becomes "-37%".
        item.realSale!!.let { sale ->
            val saleText = "-${sale.toInt()}%"
            val spannableString = SpannableString(saleText)
            val font = ResourcesCompat.getFont(App.app, R.font.roboto_bold)
            spannableString.setSpan(FontSpan("Roboto", font), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            saleView.text = SpannableStringBuilder(spannableString)
        }

        // Each bind replaces the listener, so a rebound tile opens the latest item.
        view.setOnClickListener {
            openItem(item.id, item.shop)
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var sub = viewCache!![id]
        // A null lookup is stored but still counts as a miss, so only views that were found avoid
        // a repeated findViewById.
        if (sub == null) {
            sub = findViewById(id)
            viewCache!![id] = sub
        }
        return sub
    }
}
