package com.zalridor.android.data.source.remote.model

import android.util.Pair
import com.zalridor.android.data.source.local.room.entity.ItemAliModel

/**
 * An item parsed from one of the AliExpress pages, with the words of its category and title
 * weighted by position (first = word, second = weight), and its category id when the page has one.
 */
class ExtendedItemInfo(
    val itemAliModel: ItemAliModel,
    val keywordPriorityList: List<Pair<String, Int>>,
    val categoryId: String?
)
