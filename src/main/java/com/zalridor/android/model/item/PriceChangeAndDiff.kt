/*
 * Holds a change direction, its difference as styled text, and a numeric difference.
 */
package com.zalridor.android.model.item

import android.text.Spannable

class PriceChangeAndDiff (var change : PriceChange, var priceDiff : Spannable, var priceDiffInUserCurrency : Double){
}
