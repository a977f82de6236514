/*
 * One dated price range, from minimum to maximum, for an item in a currency.
 */
package com.zalridor.android.model.item

import com.zalridor.android.model.Currency

interface Price {

    var id: Int

    var itemId: String

    val minPrice : Double

    val maxPrice : Double

    var date: Long

    var currency: Currency

}
