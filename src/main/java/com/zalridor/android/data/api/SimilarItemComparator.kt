/*
 * Orders similar item responses by descending priority: a priority of 5 sorts before one of 2.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.aliexpress.SimilarItemModelResponse
import java.util.Comparator

internal object SimilarItemComparator : Comparator<SimilarItemModelResponse> {
    override fun compare(o1: SimilarItemModelResponse, o2: SimilarItemModelResponse): Int {
        return o2.priority - o1.priority
    }
}
