/*
 * Holds one stored price sample for an item: its time, amount, currency code and a numeric id.
 */
package com.zalridor.android.data.source.local.room.item

import com.zalridor.android.model.Currency

class PriceData {

    var itemId: String? = null

    var date: Long = 0

    var price: Double = 0.0

    var currencyCode: String? = null

    var id: Int = 0

    constructor()

    constructor(itemId: String?, date: Long, price: Double, currency: Currency?) {
        this.itemId = itemId
        this.date = date
        this.price = price
        setCurrency(currency)
    }

    /**
     * A null currency keeps any existing code instead of clearing it.
     */
    fun setCurrency(currency: Currency?) {
        if (currency == null)
            return
        currencyCode = currency.code
    }

}
