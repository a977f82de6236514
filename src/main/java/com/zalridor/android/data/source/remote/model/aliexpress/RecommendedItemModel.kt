package com.zalridor.android.data.source.remote.model.aliexpress

/**
 * One entry of a recommendation list (parsed with Gson); the loader fills priority.
 */
class RecommendedItemModel {
    var productId: Long? = null
    var productDetailURL: String? = null
    var fullName: String? = null
    var imagePath: String? = null
    var price: Double? = null
    var priority: Int = 0
}
