/*
 * Adapts a PriceData record to the Price interface, passing date, amount, id and item id through
 * to it and holding the currency as a set of CurrencyEntity. The single stored amount is returned
 * as both minPrice and maxPrice.
 */
package com.zalridor.android.data.source.local.room.item

import com.zalridor.android.data.source.local.room.entity.CurrencyEntity
import com.zalridor.android.model.Currency
import com.zalridor.android.model.item.Price

class RoomPrice : Price {

    /**
     * Reading throws if the data has no itemId. Writing goes through storedItemId.
     */
    override var itemId: String
        get() = data.itemId!!
        set(value) {
            storedItemId = value
        }

    override var date: Long
        get() = data.date
        set(date) {
            data.date = date
        }

    var price: Double
        get() = data.price
        set(price) {
            data.price = price
        }

    override val maxPrice: Double
        get() = data.price

    override val minPrice: Double
        get() = data.price

    /**
     * Reading throws NoSuchElementException when no CurrencyEntity has been set. Setting always
     * updates the stored code, but only a CurrencyEntity replaces the set. Any other Currency type
     * therefore changes the code in data while the getter still returns the old value.
     */
    override var currency: Currency
        get() = currencies.iterator().next()
        set(currency) {
            data.setCurrency(currency)
            if (currency is CurrencyEntity) {
                currencies = HashSet()
                currencies.add(currency)
            }
        }

    override var id: Int
        get() = data.id
        set(id) {
            data.id = id
        }
    var data: PriceData = PriceData()

    var currencies: MutableSet<CurrencyEntity> = HashSet()

    val currencyCode: String
        get() = currency.code

    var storedItemId: String?
        get() = data.itemId
        set(itemId) {
            data.itemId = itemId
        }

    constructor()

    /**
     * The currency is applied twice: PriceData stores its code, and the property setter fills
     * currencies when it is a CurrencyEntity.
     */
    constructor(aid: String, date: Long, price: Double, currency: Currency) {
        data = PriceData(aid, date, price, currency)
        this.currency = currency
    }
}
