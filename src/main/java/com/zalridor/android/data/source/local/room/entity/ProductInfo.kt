/*
 * A plain mutable holder for a product's shop, text, rating, order info, photos and time. Each
 * longer constructor builds on the next shorter one.
 */
package com.zalridor.android.data.source.local.room.entity

import com.zalridor.android.util.Shop

class ProductInfo {

    /**
     * No constructor sets this, so it stays 0 unless it is assigned later.
     */
    var productKey = 0
    var shopName: String = ""
    var title: String? = null
    var productUrl: String? = null
    var note: String? = null
    var ratingCount: Int = 0
    var orderInfo: MutableList<String> = mutableListOf()
    var description: String? = null
    var photoList: MutableList<String> = mutableListOf()
    var timestamp = 0.toLong()

    /**
     * Leaves every field at its default: an empty shop name, empty lists, zeros and nulls.
     */
    constructor()

    constructor(shop: Shop, title: String?, rating: Int, description: String?, photoList: List<String>) {
        // Stores only the shop's code, not the Shop itself.
        this.shopName = shop.code
        this.title = title
        this.ratingCount = rating
        this.description = description
        // Copied into a new list, so later changes to the caller's list do not reach this object.
        this.photoList = photoList.toMutableList()
    }

    constructor(shop: Shop, title: String?, url: String?, rating: Int, orderInfoList: MutableList<String>, description: String?, photoList: MutableList<String>, timestamp: Long) : this(shop, title, rating, description, photoList) {
        this.productUrl = url
        // Kept as the very list the caller passed, unlike photoList, so changes on either side are
        // shared.
        this.orderInfo = orderInfoList
        this.timestamp = timestamp
    }

    /**
     * Adds only the note on top of the eight-argument form; all other fields are set through the
     * chain.
     */
    constructor(shop: Shop, title: String?, url: String?, note: String?, rating: Int, orderInfoList: MutableList<String>, description: String?, photoList: MutableList<String>, timestamp: Long) : this(shop, title, url, rating, orderInfoList, description, photoList, timestamp) {
        this.note = note
    }

}
