package com.zalridor.android.data.source.remote.model.sales

/**
 * A hot-deals category from the server: names in both languages, an emoji as "0x..." hex and the
 * AliExpress category ids it groups.
 */
data class HotCategory(
    val nameRus: String = "",
    val nameEng: String = "",
    val emoji: String = "",
    val ids: List<Long> = emptyList()
)
