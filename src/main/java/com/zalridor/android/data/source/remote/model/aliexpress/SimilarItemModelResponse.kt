package com.zalridor.android.data.source.remote.model.aliexpress

/**
 * One item of the similar-items response (parsed with Gson). maxPrice/minPrice come as text such as
 * "US $1,234.56"; the loader fills maxPriceUsd/minPriceUsd and priority.
 */
data class SimilarItemModelResponse(
    val productId: Long,
    val productTitle: String,
    val productImage: String,
    val productDetailUrl: String,
    val maxPrice: String,
    val minPrice: String,
    val orders: Long?,
    val rating: Float?,
    val sellerId: Long?
) {
    var maxPriceUsd: Double = 0.0
    var minPriceUsd: Double = 0.0
    var priority: Int = 0
}
