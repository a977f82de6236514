package com.zalridor.android.view.item.pricePage

/**
 * Period of the price history chart; the range dialog lists them in this order.
 */
enum class ChartRange {
    oneMonth,
    threeMonths,
    sixMonths,
    all
}
