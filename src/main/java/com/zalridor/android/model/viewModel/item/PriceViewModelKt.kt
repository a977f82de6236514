/*
 * List helpers that pick one item or average prices, each comparing maxPrice converted to US
 * dollars with AliExpress rates. Each helper returns null for an empty list. The averages divide
 * by the number of items counted, so they give NaN when nothing is counted.
 */
@file:JvmName("PriceViewModelKt")

package com.zalridor.android.model.viewModel.item

import com.zalridor.android.util.RoundingUtils
import com.zalridor.android.util.Shop

fun List<PriceViewModel>.getMinItemExceptLast(): PriceViewModel? {
    if (isEmpty()) return null
    var minItem = get(0)
    // Starts from the first item and keeps the first strict minimum. Items identical by reference
    // to the last item are skipped, since equals is not overridden.
    forEach {
        if(it != get(size-1) && it.getMaxPriceInUsd(Shop.AliExpress) < minItem.getMaxPriceInUsd(Shop.AliExpress)) minItem = it
    }
    return minItem
}



fun List<PriceViewModel>.getMinItemMoreThanItem(exceptItem: PriceViewModel): PriceViewModel? {
    if (isEmpty()) return null
    // Starting from the maximum means the maximum comes back when no item is priced above
    // exceptItem. Example: prices 5, 7, 9 with exceptItem at 5 give 7.
    var minItem = getMaxItem()!!
    forEach {
        if(RoundingUtils.roundHalfUp(it.getMaxPriceInUsd(Shop.AliExpress).toFloat(), 2) > RoundingUtils.roundHalfUp(exceptItem.getMaxPriceInUsd(Shop.AliExpress).toFloat(),2) && it.getMaxPriceInUsd(
                Shop.AliExpress
            ) < minItem.getMaxPriceInUsd(Shop.AliExpress)) minItem = it
    }
    return minItem
}

fun List<PriceViewModel>.getMaxItem(): PriceViewModel? {
    if (isEmpty()) return null
    var maxItem = get(0)
    forEach {
        if(it.getMaxPriceInUsd(Shop.AliExpress) > maxItem.getMaxPriceInUsd(Shop.AliExpress)) maxItem = it
    }
    return maxItem
}

fun List<PriceViewModel>.getAvgMaxAppOrWebPrice(): Double? {
    if (isEmpty()) return null
    var sum = 0.0
    var count = 0
    forEach {
        sum += it.getMaxPriceInUsd(Shop.AliExpress)
        count++
    }
    return sum/count.toDouble()

}

fun List<PriceViewModel>.getAvgMaxAppOrWebPrice(exceptItem: PriceViewModel): Double? {
    if (isEmpty()) return null
    var sum = 0.0
    var count = 0
    forEach {
        if (it != exceptItem) {
            sum += it.getMaxPriceInUsd(Shop.AliExpress)
            count++
        }
    }
    return sum/count.toDouble()

}

fun List<PriceViewModel>.getAvgMaxAppOrWebPriceExceptMaxItem(): Double? {
    if (isEmpty()) return null
    var sum = 0.0
    var count = 0
    val max = getMaxItem()!!
    forEach {
        // Drops every item priced the same as the maximum, so for prices 3, 5, 5 the average is 3.
        if(it.getMaxPriceInUsd(Shop.AliExpress) != max.getMaxPriceInUsd(Shop.AliExpress)) {
            sum += it.getMaxPriceInUsd(Shop.AliExpress)
            count++
        }
    }
    return sum/count.toDouble()

}
