/*
 * Orders recommended items by descending priority, so sorting with it puts the highest priority
 * first.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.aliexpress.RecommendedItemModel
import java.util.Comparator

internal object RecommendedItemComparator : Comparator<RecommendedItemModel> {
    override fun compare(o1: RecommendedItemModel, o2: RecommendedItemModel): Int {
        return o2.priority - o1.priority
    }
}
