package com.zalridor.android.view.item

import android.content.Intent
import com.zalridor.android.util.Shop

enum class ItemSource {
    LOCAL,
    URL,
    SIMILAR;

    /**
     * These fields live on the enum constants, so their values are shared by every user of the
     * same constant. putInto copies them into an intent, and ItemActivity sets them back from it.
     */
    var shop: Shop = Shop.AliExpress
    var url: String? = null
    var id: String? = null
    var itemName: String? = null

    /**
     * Puts the ordinal under ItemSource's name, with shop, url, id and itemName beside it, so the
     * intent keeps the values it was made with after the constant changes or the process restarts.
     */
    fun putInto(intent: Intent) {
        intent.putExtra(ItemSource::class.java.name, ordinal)
        intent.putExtra(EXTRA_SHOP, shop)
        intent.putExtra(EXTRA_URL, url)
        intent.putExtra(EXTRA_ID, id)
        intent.putExtra(EXTRA_NAME, itemName)
    }

    /** Sets the fields from an intent made by putInto. An intent without them changes nothing. */
    fun readFrom(intent: Intent) {
        shop = intent.getSerializableExtra(EXTRA_SHOP) as? Shop ?: return
        url = intent.getStringExtra(EXTRA_URL)
        id = intent.getStringExtra(EXTRA_ID)
        itemName = intent.getStringExtra(EXTRA_NAME)
    }

    private companion object {
        const val EXTRA_SHOP = "ItemSource.shop"
        const val EXTRA_URL = "ItemSource.url"
        const val EXTRA_ID = "ItemSource.id"
        const val EXTRA_NAME = "ItemSource.itemName"
    }
}
