package com.zalridor.android.view.item

import com.zalridor.android.util.Shop

enum class ItemSource {
    LOCAL,
    URL,
    SIMILAR;

    /**
     * These fields live on the enum constants, so their values are shared by every user of the
     * same constant.
     */
    var shop: Shop = Shop.AliExpress
    var url: String? = null
    var id: String? = null
    var itemName: String? = null
}
