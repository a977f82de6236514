package com.zalridor.android.data.source.remote.model.aliexpress

/**
 * Gson model of one item of the product recommend reply. priority is filled in by the loader.
 */
class RecommendedItemModel(
    val productId: Long?,
    val productDetailURL: String?,
    val fullName: String?,
    val imagePath: String?,
    val price: Double?
) {
    var priority: Int = 0
}
