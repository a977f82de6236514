/*
 * Direction of a price change, each with a fixed integer: Up 0, Neutral 1, Down 2.
 */
package com.zalridor.android.model.item

enum class PriceChange (val value: Int){
    Up (0),
    Neutral (1),
    Down (2)
}
