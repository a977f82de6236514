/*
 * Describes a saved item from a shop, with its favourite status, save time, favourite and
 * last-seen prices, and price history.
 */
package com.zalridor.android.model.item

import com.zalridor.android.util.Shop

interface Item {

    var itemURL: String?

    var itemId: String?

    var isFav : Boolean

    var priceIdFav : Int?

    var priceFav: Price?

    var dateSaved: Long?

    val lastPrice: Price?

    fun addOrUpdatePrice(price : Price)

    fun set(prices : List<Price>)

    val priceIdLastSeen: Int?

    var priceLastSeen: Price?

    val shop: Shop
}
