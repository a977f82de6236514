package com.zalridor.android.data.source.remote.model.aliexpress

/**
 * Gson model of one I2I recommended item. Prices come as text with a currency prefix; the USD
 * values and the keyword priority are filled in by the loader.
 */
data class SimilarItemModelResponse(
    val productId: Long?,
    val productTitle: String,
    val productImage: String?,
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
