package com.zalridor.android.data.source.remote.model.aliexpress

/**
 * Gson model of the I2I recommending reply; results holds the recommended items.
 */
data class SimilarItemsResponse(
    val success: Boolean?,
    val scenario: String?,
    val results: List<SimilarItemModelResponse>
)
