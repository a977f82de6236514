package com.zalridor.android.data.source.remote.model.sales

/**
 * One page of hot sales. pageToken asks for the next page; lastPage is true on the last one.
 */
data class SalesResponse(
    val salesItemResult: List<SalesItemResult> = emptyList(),
    val globalMin: Double? = null,
    val globalMax: Double? = null,
    val pageToken: String? = null,
    val lastPage: Boolean? = null
)
