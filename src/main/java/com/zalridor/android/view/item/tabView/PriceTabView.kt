/*
 * Price tab: shows how an item's price moved, with a bold sign and difference for rises and drops,
 * or the current maximum price when it is unchanged, and a shimmer progress bar while that price
 * is still loading. setData only applies the active styling, so applyState writes both content and
 * colours, reading priceChange, lastPrice and isExtraInfoLoaded from the item. Child views come
 * from a lazily built id cache.
 */
package com.zalridor.android.view.item.tabView

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.PriceChange
import com.zalridor.android.model.viewModel.item.ItemViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.ShimmerDrawable
import com.zalridor.android.view.custom.TypefaceSpan
import java.util.HashMap

class PriceTabView(context: Context) : BaseTabView(context) {

    override fun getContentLayoutId(): Int {
        return R.layout.tab_price
    }

    override fun inflateContent() {
        super.inflateContent()

        // 100dp converted to pixels for this display, e.g. 200px at density 2, sizing the shimmer
        // used as the progress bar's indeterminate drawable.
        val shimmerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
        (getCachedView(R.id.progress) as ProgressBar).indeterminateDrawable = ShimmerDrawable(shimmerSize)
    }

    override fun setData(item: ItemViewModel) {
        // Content and colours are produced together by applyState, so setting data always renders
        // the active look.
        applyState(true, item)
    }

    override fun resetState() {
        (getCachedView(R.id.progress) as ProgressBar).visibility = View.GONE
    }

    override fun applyState(isActive: Boolean, item: ItemViewModel) {
        // Every branch below sets this to black_01, so the description always ends up black_01
        // when active and grey_03 when inactive.
        val colorId: Int
        when (item.priceChange.change) {

            PriceChange.Up -> {
                (getCachedView(R.id.descriptionText) as TextView).setText(R.string.price_up)
                val spannableString = SpannableString("+")
                // Bolds only the sign at index 0; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
                // stretching over the price difference appended after it.
                spannableString.setSpan(TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                (getCachedView(R.id.textViewInfo) as TextView).text = SpannableStringBuilder(spannableString).append(item.priceChange.priceDiff)

                (getCachedView(R.id.textViewInfo) as TextView).setTextColor(
                        if (isActive) resources.getColor(R.color.red_01_active)
                        else resources.getColor(R.color.red_01_inactive))

                (getCachedView(R.id.progress) as ProgressBar).visibility = View.GONE
                colorId = R.color.black_01
            }

            PriceChange.Down -> {
                (getCachedView(R.id.descriptionText) as TextView).setText(R.string.price_down)
                val spannableString = SpannableString("-")
                // Built the same way as the rise case, with a minus sign and green instead of red
                // colours.
                spannableString.setSpan(TypefaceSpan("Roboto", ResourcesCompat.getFont(App.app, R.font.roboto_bold)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                (getCachedView(R.id.textViewInfo) as TextView).text = SpannableStringBuilder(spannableString).append(item.priceChange.priceDiff)

                (getCachedView(R.id.textViewInfo) as TextView).setTextColor(
                        if (isActive) resources.getColor(R.color.green_01_active)
                        else resources.getColor(R.color.green_01_inactive))

                (getCachedView(R.id.progress) as ProgressBar).visibility = View.GONE
                colorId = R.color.black_01
            }

            PriceChange.Neutral -> {
                (getCachedView(R.id.descriptionText) as TextView).setText(R.string.price_has_not_changed)
                // A null lastPrice falls back to an empty string; otherwise the maximum price in
                // the user's currency gets 2 decimals below 10 and none from 10 up, e.g. 9.5 gets
                // 2 and 10 gets 0.
                val priceSpannable: CharSequence = item.lastPrice?.let {
                    val currency = App.app.appComponent.currencyInfo.currency
                    val maxPrice = it.getMaxPriceInUserCurrency(Shop.AliExpress)
                    currency.getSpannableForPrice(maxPrice, if (maxPrice < 10) 2 else 0)
                } ?: ""

                when {
                    // The empty fallback with extra info still loading shows the spinner and the
                    // lowercased tab_dynamics_of_prices_short text; textViewInfo is left as it
                    // was.
                    priceSpannable == "" && !item.isExtraInfoLoaded -> {
                        (getCachedView(R.id.progress) as ProgressBar).visibility = View.VISIBLE
                        (getCachedView(R.id.descriptionText) as TextView).text = resources.getString(R.string.tab_dynamics_of_prices_short).toLowerCase()
                    }
                    else -> {
                        (getCachedView(R.id.progress) as ProgressBar).visibility = View.GONE
                        (getCachedView(R.id.textViewInfo) as TextView).text = priceSpannable

                        (getCachedView(R.id.textViewInfo) as TextView).setTextColor(
                                if (isActive) resources.getColor(R.color.black_01)
                                else resources.getColor(R.color.grey_05))
                    }
                }
                colorId = R.color.black_01
            }

            else -> colorId = R.color.black_01
        }
        (getCachedView(R.id.descriptionText) as TextView).setTextColor(resources.getColor(if (isActive) colorId else R.color.grey_03))
    }


    /**
     * This initializer runs after BaseTabView's init, where inflateContent already filled the map,
     * so it resets to null and the progress bar is looked up again.
     */
    private var cachedViews: HashMap<Int, View>? = null

    // Finds a child view by id, caching the lookup.
    fun getCachedView(@IdRes id: Int): View {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // On a miss the child is found and stored, then read back, so the id must exist in the
        // layout or the cast to View throws.
        cachedViews?.get(id).let { view ->
            if (view == null) {
                findViewById<View>(id).apply { cachedViews?.put(id, this) }
            }
            return cachedViews?.get(id) as View
        }
    }
}
