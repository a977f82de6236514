package com.zalridor.android.data.source.local.room.entity

import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.Price
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop

/**
 * An AliExpress item: its ItemEntity row with the price rows and seller the DAO loaded, plus the
 * similar items, feedbacks and specs the repository attaches.
 */
class ItemAliModel : Item {

    var entity: ItemEntity = ItemEntity()

    // Price rows in the order the DAO loaded them; restoreData puts them in date order
    var prices: List<AliExpressPriceEntity> = ArrayList()

    var seller: SellerEntity? = null

    var similarItems: MutableList<SimilarItemEntity2> = ArrayList()

    var identicalItems: MutableList<SimilarItemEntity2> = ArrayList()

    var feedbacks: MutableList<ProductInfo> = ArrayList()

    var specs: List<SpecEntity> = ArrayList()

    // The server's average price (USD), for the price page; not stored
    var priceAverage: Double? = null

    // Like RoomItem's, setting the favourite price sets its row id too, and null clears both.
    override var priceFav: Price? = null
        set(value) {
            field = value
            entity.priceIdFav = (value as? AliExpressPriceEntity)?.id
        }

    override var priceLastSeen: Price? = null

    override val shop: Shop = Shop.AliExpress

    override var itemId: String?
        get() = entity.itemId
        set(value) {
            entity.itemId = value
        }

    override var itemURL: String?
        get() = entity.itemUrl
        set(value) {
            entity.itemUrl = value
        }

    override var isFav: Boolean
        get() = entity.isFav
        set(value) {
            entity.isFav = value
        }

    override var priceIdFav: Int?
        get() = entity.priceIdFav
        set(value) {
            entity.priceIdFav = value
        }

    override var priceIdLastSeen: Int?
        get() = entity.priceIdLastSeen
        set(value) {
            entity.priceIdLastSeen = value
        }

    override var dateSaved: Long?
        get() = entity.dateSaved
        set(value) {
            entity.dateSaved = value
        }

    var sellerId: Long?
        get() = entity.sellerId
        set(value) {
            entity.sellerId = value
        }

    var storeId: Long?
        get() = entity.storeNum
        set(value) {
            entity.storeNum = value
        }

    var name: String? get() = entity.itemName; set(value) { entity.itemName = value }

    var title: String? get() = entity.itemNameEng; set(value) { entity.itemNameEng = value }

    var imageUrl: String? get() = entity.images.firstOrNull(); set(value) { entity.images = listOfNotNull(value) }

    var shortId: String? get() = entity.shortId; set(value) { entity.shortId = value }

    var shippingCost: Double? get() = entity.shippingCost; set(value) { entity.shippingCost = value }

    /**
     * The price rows as loaded from the database.
     */
    val storedData: List<AliExpressPriceEntity>
        get() = prices

    /**
     * Takes the given rows as the item's prices, sorted by ascending date so that lastPrice is the
     * newest one.
     */
    fun restoreData(data: List<AliExpressPriceEntity>) {
        prices = data.sortedBy { it.date }
    }

    override val lastPrice: Price?
        get() = if (prices.isEmpty()) null else prices[prices.size - 1]

    /**
     * Only AliExpressPriceEntity values are taken. A price on a day already stored replaces that
     * day's row; otherwise it is added and the list stays in date order.
     */
    override fun addOrUpdatePrice(price: Price) {
        if (price !is AliExpressPriceEntity) return
        val existingPrices = prices.toMutableList()
        val index = existingPrices.indexOfFirst { AppUtils.isSameDay(it.date, price.date) }
        if (index >= 0) {
            existingPrices[index] = price
        } else {
            existingPrices.add(price)
        }
        prices = existingPrices.sortedBy { it.date }
    }

    /**
     * Entries that are not AliExpressPriceEntity are dropped.
     */
    override fun set(prices: List<Price>) {
        this.prices = prices.filterIsInstance<AliExpressPriceEntity>().sortedBy { it.date }
    }

}
