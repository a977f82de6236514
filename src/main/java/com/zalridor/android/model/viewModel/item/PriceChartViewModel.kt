/*
 * Builds price-chart points, each with a start date, an optional end date and a price, and finds
 * the cheapest one. fromPrice turns a PriceViewModel into a point priced in the user's currency
 * and rounded, and getMinItem scans a list of such points.
 */
package com.zalridor.android.model.viewModel.item

import com.zalridor.android.util.RoundingUtils
import com.zalridor.android.util.Shop

class PriceChartViewModel(val dateStart: Long, var dateEnd: Long? = null, val price: Double = 0.0, var isFav: Boolean = false) {

    /**
     * Lets Java callers leave out isFav. dateEnd stays null, so hasInterval reports false.
     */
    @JvmOverloads constructor(dateStart: Long, price: Double, isFav: Boolean = false) : this(dateStart,null, price, isFav)
    fun hasInterval(): Boolean {
        return dateEnd != null
    }
    companion object {
        @JvmStatic
        fun fromPrice(item: PriceViewModel, shop: Shop): PriceChartViewModel {
            return PriceChartViewModel(
                item.date,
                item.getMaxPriceInUserCurrencyRounded(shop),
                item.isFav
            )
        }

        @JvmStatic
        fun getMinItem(items: List<PriceChartViewModel>): PriceChartViewModel? {
            if (items.isEmpty()) {
                return null
            }
            var minItem = items[0]
            items.forEach {
                // Because the check is <=, the last point wins among points whose prices round to
                // equal values.
                if(RoundingUtils.roundHalfUp(it.price.toFloat(), 2) <= RoundingUtils.roundHalfUp(minItem.price.toFloat(),2)) minItem = it
            }
            return minItem
        }
    }
}
