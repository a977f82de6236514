/*
 * Wraps an ItemEntity as an Item, passing most properties through to the entity while holding the
 * item's price samples in memory. The prices setter keeps samples in ascending date order, so
 * lastPrice is the newest one. mergePrices and addOrUpdatePrice skip or overwrite new samples
 * whose day already has a stored sample. The favourite and last-seen prices are cached objects
 * whose ids are also written into the entity, and equality follows the entity's itemId.
 */
package com.zalridor.android.data.source.local.room.item

import com.zalridor.android.data.source.local.room.entity.ProductInfo
import com.zalridor.android.data.source.local.room.entity.SimilarItemEntity2
import com.zalridor.android.model.item.Item
import com.zalridor.android.model.item.Price
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop

class RoomItem : Item {

    var entity: ItemEntity = ItemEntity()

    // Always kept sorted by ascending date
    var prices: List<RoomPrice> = ArrayList()
        set(value) {
            // Copies the list and then sorts the copy, so the caller's list is not reordered and
            // later changes to it do not reach prices.
            field = value.toMutableList().sortedWith(DateComparator)
        }
    private var lastSeenPrice: RoomPrice? = null
    private var favPrice: RoomPrice? = null
    override val shop: Shop = Shop.GearBest

    var priceHistory: List<SimilarItemEntity2> = ArrayList()

    /**
     * Orders by date only. Samples with equal dates keep their input order because sortedWith is
     * stable.
     */
    private object DateComparator : Comparator<RoomPrice> {
        override fun compare(a: RoomPrice, b: RoomPrice): Int {
            val adate = a.date
            val bdate = b.date
            return if (adate < bdate) -1 else if (adate == bdate) 0 else 1
        }
    }

    /**
     * Each new sample is checked only against the old list, so two new samples on the same day are
     * both added. With no existing prices, every new sample is taken as is.
     */
    fun mergePrices(newPrices: List<RoomPrice>) {
        val existingPrices = this.prices.toMutableList()

        if (existingPrices.size == 0) {
            existingPrices.addAll(newPrices)
        } else {
            val uniquePrices = ArrayList<RoomPrice>()
            for (newPrice in newPrices) {

                var unique = true
                for (oldPrice in existingPrices) {
                    if (AppUtils.isSameDay(oldPrice.date, newPrice.date)) {
                        unique = false
                        break
                    }
                }
                if (unique) {
                    uniquePrices.add(newPrice)
                }
            }
            existingPrices.addAll(uniquePrices)
        }

        // Assigning through the setter re-sorts the combined list.
        this.prices = existingPrices
    }

    /**
     * Only RoomPrice instances are handled, and any other Price is ignored. A sample on the same
     * day as a stored one overwrites that stored object's amount and currency in place without
     * reassigning the list. Otherwise the sample is appended and the list is re-sorted.
     */
    override fun addOrUpdatePrice(price: Price) {

      if(price is RoomPrice){
          var added = true
          val existingPrices = prices.toMutableList()
          for (existingPrice in existingPrices) {
              if (AppUtils.isSameDay(existingPrice.date, price.date)) {
                  existingPrice.currency = price.currency
                  existingPrice.price = price.price
                  added = false
                  break
              }
          }
          if (added) {
              existingPrices.add(price)
              this.prices = existingPrices
          }
      }
    }

    val storedItemId: String
        get() = entity.itemId


    var labels: List<ProductInfo> = ArrayList()

    var productCode: String
        get() = entity.productCode
        set(productCode) {
            this.entity.productCode = productCode
        }

    var imageUrl: String?
        get() = entity.imageUrl
        set(imageUrl) {
            this.entity.imageUrl = imageUrl
        }


    fun setTitle(title: String?) {
        this.entity.title = title
    }


    // The name the mapper shows and the loader checks: the page title, stored as name_rus
    var category: String?
        get() = this.entity!!.title
        set(category) {
            this.entity.title = category
        }


    var seller: String?
        get() = this.entity!!.seller
        set(seller) {
            this.entity.seller = seller
        }


    override var dateSaved: Long?
        get() = this.entity.dateSaved
        set(dateSaved) {
            this.entity.dateSaved = dateSaved
        }


    var lastUpdated: Long
        get() = this.entity.lastUpdated
        set(lastUpdated) {
            this.entity.lastUpdated = lastUpdated
        }

    /**
     * Relies on the ascending sort, so the last element has the latest date.
     */
    override val lastPrice: RoomPrice?
        get() = if (prices.isEmpty()) null else prices!![prices!!.size - 1]

    override var isFav: Boolean
        get() = this.entity.fav
        set(fav) {
            this.entity.fav = fav
        }

    override var priceFav: Price?
        get() = favPrice
        set(price) {
        // Null clears both the cached price and the stored id. A Price that is not a RoomPrice
        // leaves both unchanged.
        if (price == null) {
            this.favPrice = null
            entity!!.priceIdFav = null
        }
        if(price is RoomPrice) {
            this.favPrice = price
            entity!!.priceIdFav = price!!.id
        }
    }

    override var priceLastSeen: Price?
        get() = lastSeenPrice
        set(price) {
        // Unlike priceFav, null and any Price that is not a RoomPrice are ignored here, so the
        // last-seen price cannot be cleared this way.
        if(price is RoomPrice) {
            this.lastSeenPrice = price
            entity!!.priceIdLastSeen = price!!.id
        }

    }

    // The id comes from the entity; assignments are ignored
    override var itemId: String?
        get() = entity.itemId
        set(value) {

        }

    // The URL is built from the entity; assignments are ignored
    override var itemURL: String?
        get() = entity.itemUrl
        set(value) {

        }


    var variantId: Int
        get() = this.entity!!.variantId
        set(vid) {
            this.entity!!.variantId = vid
        }


    /**
     * The setter writes only the stored id and leaves the cached favPrice alone, so the two can
     * differ until priceFav is set again.
     */
    override var priceIdFav: Int?
        get() = this.entity!!.priceIdFav
        set(priceIdFav) {
            this.entity.priceIdFav = priceIdFav
        }

    override var priceIdLastSeen: Int?
        get() = this.entity.priceIdLastSeen
        set(priceIdLastSeen) {
            this.entity.priceIdLastSeen = priceIdLastSeen
        }

    constructor()

    /**
     * aid is the product code followed by the 7-digit variant, as ItemEntity joins them. For
     * example, "4000712351433363" gives code "400071235" and variant 1433363. A shorter or
     * non-numeric aid throws.
     */
    constructor(aid: String) {
        this.entity = ItemEntity(aid)
        this.entity!!.productCode = aid.substring(0, aid.length - 7)
        this.entity!!.variantId = Integer.parseInt(aid.substring(aid.length - 7))

    }

    /**
     * The entity gets the code and variant, and its itemId is their concatenation.
     */
    constructor(id: String, i: Int) {
        this.entity = ItemEntity(id, i)
    }

    /**
     * Keeps only the RoomPrice elements, drops the rest, and replaces the whole list through the
     * sorting setter.
     */
    override fun set(prices: List<Price>) {
        val pl = ArrayList<RoomPrice>()
        for (i in 0 until prices.size) {
            val p = prices[i]
            if(p is RoomPrice)
                pl.add(p)
        }
        this.prices = pl
    }


    /**
     * Delegates to ItemEntity equality, so two items match when their itemIds match.
     */
    override fun equals(obj: Any?): Boolean {

        if (this === obj) {
            return true
        }

        if (obj == null || javaClass != obj.javaClass) return false

        val otherItem = obj as RoomItem


        return entity!! == otherItem.entity!!
    }

    override fun hashCode(): Int {
        return entity.hashCode()
    }

}
