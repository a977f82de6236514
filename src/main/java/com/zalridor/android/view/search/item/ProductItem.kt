/*
 * A product suggestion row of type SuggestionItem. priceSpannable rebuilds its text on every read,
 * from the shop-specific prices in PriceViewModel and the currency held by the app component. It
 * shows a "min – max" range when the USD minimum is nonzero and differs from the USD maximum;
 * otherwise it shows only the maximum, converted to the user currency.
 */
package com.zalridor.android.view.search.item

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.item.PriceViewModel
import com.zalridor.android.util.Shop
import com.zalridor.android.view.custom.TypefaceSpan
import com.zalridor.android.view.search.items.ItemType

class ProductItem(
        val shop: Shop,
        val id: String,
        val name: String,
        val image: String,
        category: String,
        index: Long,
        val price: PriceViewModel,
        val relevance: Float,
        val suggestion: String
) : SearchRowItem {
    override val viewModelType: ItemType
        get() = ItemType.SuggestionItem

    val priceSpannable: Spannable
        get() {

            val app = App.app
            // The !! throws when currencyInfo is null at the moment the property is read.
            val userRepository = app.appComponent.currencyInfo!!

            val userCurrency = userRepository.currency
            val maxPriceInUsd = price.getMaxPriceInUsd(shop)
            val minPriceInUsd = price.getMinPriceInUsd(shop)
            val maxPriceInUserCurrency = price.getMaxPriceInUserCurrency(shop)
            var priceToRet: Spannable

            // For example, a USD minimum of 0.0 gives a single price, min 5 with max 5 gives a
            // single price, and min 5 with max 12 gives a range.
            if (minPriceInUsd != 0.0 && minPriceInUsd != maxPriceInUsd) {

                val minPriceInUserCurrency = price.getMinPriceInUserCurrency(shop)
                // Two decimals are used only when both ends are below 1000. For example, 12.5 and
                // 999 keep 2 decimals, while 800 and 1200 both show 0.
                val decimalPlaces = if (minPriceInUserCurrency < 1000 && maxPriceInUserCurrency < 1000)
                    2
                else
                    0

                val firstPriceSpannable = userCurrency.getSpannableForPrice(minPriceInUserCurrency, decimalPlaces)
                val secondPriceSpannable = userCurrency.getSpannableForPrice(maxPriceInUserCurrency, decimalPlaces)
                val space = SpannableString(" – ")
                val robotoBold = ResourcesCompat.getFont(app, R.font.roboto_bold)
                // The span covers all three characters of " – ", so the spaces and dash render in
                // bold Roboto.
                space.setSpan(TypefaceSpan("Roboto", robotoBold), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                priceToRet = SpannableStringBuilder(firstPriceSpannable).append(space).append(secondPriceSpannable)

            } else {

                priceToRet = userCurrency.getSpannableForPrice(maxPriceInUserCurrency)
            }

            return priceToRet
        }
}
