/*
 * Holds the stored fields of one shop item and builds its product page address from productCode
 * and variantId. Equality and hashing use only itemId, so two instances with the same id but
 * different fields count as equal.
 */
package com.zalridor.android.data.source.local.room.item

class ItemEntity {

    var itemId: String = ""

    var lastUpdated: Long= 0
    var priceIdFav: Int? = null
    var priceIdLastSeen: Int? = null
    var dateSaved: Long? = null
    var fav: Boolean = false
    var title: String? = null
    var category: String? = null
    var seller: String? = null
    var imageUrl: String? = null
    var shortId: String? = null
    var nameEng: String? = null
    var productCode: String = ""
    var variantId: Int = 0

     /**
      * Codes beginning with "9" get "00" placed before them in the page path. The variant always
      * goes into the wid query parameter.
      */
     val itemUrl: String
        get() = if(productCode.startsWith("9")) "https://www.gearbest.com/-/pp_00$productCode.html?wid=$variantId" else "https://www.gearbest.com/-/pp_$productCode.html?wid=$variantId"

    constructor() {

    }

    constructor(aid: String) {
        itemId = aid
    }

    /**
     * The id is the code with the variant appended as decimal text, so ("123", 45) gives itemId
     * "12345".
     */
    constructor(id: String, c: Int) {
        itemId = id + c
        productCode = id
        variantId = c
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (other == null || javaClass != other.javaClass) return false

        val otherEntity = other as ItemEntity

        return itemId == otherEntity.itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }

}
