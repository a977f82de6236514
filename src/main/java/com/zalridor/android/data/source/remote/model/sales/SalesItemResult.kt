/*
 * Gson model of one sale item: every field is nullable with a null default, prices come as
 * strings, and the JSON key category_id maps to categoryId.
 */
package com.zalridor.android.data.source.remote.model.sales

import com.google.gson.annotations.SerializedName

data class SalesItemResult(
    val id: String? = null,
    val namerus: String? = null,
    val nameeng: String? = null,
    val imageurl: String? = null,
    val min: String? = null,
    val max: String? = null,
    val curr: String? = null,
    val tradecount: Int? = null,
    @SerializedName("category_id") val categoryId: Long? = null,
    val rating: Float? = null,
    val sellerrating: Int? = null,
    val realsale: Float? = null
)
