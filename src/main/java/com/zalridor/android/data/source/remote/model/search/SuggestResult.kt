package com.zalridor.android.data.source.remote.model.search

/**
 * One entry of the socket's "suggest" reply (parsed with Gson): the suggested text and the products
 * found for it.
 */
class SuggestResult(
    val suggest: Suggest,
    val items: List<Item>
) {
    class Suggest(val input: String)

    class Item(
        val id: Long,
        val nameeng: String,
        val namerus: String,
        val imageurl: String,
        val categoryName: String,
        val category_id: Long,
        val min: Double,
        val max: Double,
        val curr: String,
        val realsale: Double,
        val updated_at: String
    )
}
