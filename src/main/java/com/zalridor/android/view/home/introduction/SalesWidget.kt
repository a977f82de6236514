/*
 * Custom ConstraintLayout showing three discounted items from the sales_items_widget layout, plus
 * a button that leads to the full sales list. setItems binds the first three view models into
 * fixed slots. Each slot gets an image, a price, a discount badge and a click that opens
 * ItemActivity for that item. The sales button reports to the optional delegate and logs an
 * analytics event. Item lookups rely on the child order inside each slot, so the layout and
 * bindItem must change together.
 */
package com.zalridor.android.view.home.introduction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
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
import com.zalridor.android.model.viewModel.recycleItem.SalesItemViewModel
import com.zalridor.android.util.ImageLoader
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.custom.TypefaceSpan
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class SalesWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Read from App's component once, when the widget is constructed.
     */
    private val analytics: AnalyticsTracker = App.getInstance().appComponent.analyticsTracker

    var delegate: SalesWidgetDelegate? = null

    init {
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Inflating with a null root ignores the XML root's layout params, so full width and
        // wrapped height are set here before the view is added.
        View.inflate(context, R.layout.sales_items_widget, null)
                .let {
                    val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    it.layoutParams = params
                    addView(it)
                }
        // The delegate is told first and then the event is logged; with no delegate set, only the
        // event is logged.
        findViewById<AppCompatButton>(R.id.salesButton).setOnClickListener {
            delegate?.onSalesClicked()
            analytics.trackEvent(ScreenType.SALES, ActionType.OPENED_FROM_HOME)
        }
    }

    /**
     * Nothing starts when context is not an Activity, because only an Activity can start another
     * for a result.
     */
    fun openItem(itemId: String, shop: Shop) {
        Intent(context, ItemActivity::class.java).also {
            // Shop and id are set on the ItemSource.LOCAL constant and go into the extras
            // with its ordinal.
            val source = ItemSource.LOCAL
            source.shop = shop
            source.id = itemId
            source.putInto(it)
            // The open type travels as its ordinal under the enum class name as the key.
            it.putExtra(ItemOpenType::class.java.name, ItemOpenType.SALES_WIDGET.ordinal)
            (context as? Activity)?.startActivityForResult(it, 101)
        }
    }

    fun setItems(items: List<SalesItemViewModel>) {
        // Shorter lists leave whatever was bound before untouched.
        if (items.size < 3)
            return

        bindItem(findViewById(R.id.item1), items[0])
        bindItem(findViewById(R.id.item2), items[1])
        bindItem(findViewById(R.id.item3), items[2])
    }

    // Each item view wraps a container holding the image, the price and the discount views in that order.
    fun bindItem(view: View, item: SalesItemViewModel) {
        // A slot whose children are reordered or retyped fails here with a cast exception.
        val imageView = (((view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ImageView)
        val priceView = ((view.getChildAt(0) as ViewGroup).getChildAt(1) as TextView)
        val discountView = ((view.getChildAt(0) as ViewGroup).getChildAt(2) as TextView)
        // Glide shows the ic_box placeholder, then the unresolved URL as a thumbnail, until the
        // resolved URL loads.
        ImageLoader.resolveImageUrl(imageView, item.image) { resolved ->
            Glide.with(context).load(resolved)
                    .thumbnail(Glide.with(context).load(item.image))
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(ContextCompat.getDrawable(context, R.drawable.ic_box)))
                    .into(imageView)
        }
        priceView.setText(item.getMaxPriceString())
        // realSale is truncated toward zero, so 37.8 becomes the label -37%.
        val discount = "-${item.realSale!!.toInt()}%"
        val discountSpannableString = SpannableString(discount)
        val typeFace = ResourcesCompat.getFont(App.getInstance(), R.font.roboto_bold)
        // The span covers the whole label, so the minus sign and percent sign are bold too.
        discountSpannableString.setSpan(TypefaceSpan("Roboto", typeFace),
                0, discountSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        discountView.setText(SpannableStringBuilder(discountSpannableString))
        // Replaces any earlier listener, so rebinding a slot points it at the new item.
        view.setOnClickListener { openItem(item.id, item.shop) }
    }

    interface SalesWidgetDelegate {

        fun onSalesClicked()
    }
}
