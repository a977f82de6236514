/*
 * Builds SalesApi query strings from a QueryParameters object or a list of categories and returns
 * Singles of SalesResponse. Category ids are joined with commas, and the sort type is mapped to
 * the server's order string. The page token from each successful response is kept: the query-based
 * fetches write it into the caller's QueryParameters, and fetchByCategories writes it into this
 * repository's own field. Every sales fetch replaces an error with an empty SalesResponse through
 * a fallback object. fetchHotCategories has no fallback, so its errors reach the subscriber.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.HotCategory
import com.zalridor.android.data.source.remote.model.sales.SalesResponse
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.sales.QueryParameters
import com.zalridor.android.view.sales.category.SortType
import io.reactivex.Single

class SalesRepository(
    private val salesApi: SalesApi
)  {

    /**
     * Written by fetchByCategories from each successful response.
     */
    private var pageToken: String? = null

    fun fetchSales(queryParameters: QueryParameters): Single<SalesResponse> {
        val categoryId = qStringIds(queryParameters.category?.ids)
        val sortingMode = toRequestParameter(queryParameters.sort)
        // A missing filter or rating is sent as an empty "rating" parameter here, whereas
        // fetchSalesByRating passes null so that the parameter is left out.
        val rating: String = queryParameters.filter?.rating?.toString() ?: ""

        return salesApi.getSales(categoryId, sortingMode, rating)
            .map {
                // This mutates the caller's QueryParameters, and only on success. When the
                // fallback supplies the response, the token stays as it was.
                queryParameters.nextPageToken = it.pageToken
                it
            }
            .onErrorReturn(LoggingSalesFallback)
    }

    fun fetchByCategories(categories: List<CategoryViewModel>, sortType: SortType): Single<SalesResponse> {
        // A category with no ids is skipped, so no empty entry is sent.
        val categoryId = categories.filter { qStringIds(it.ids).isNotEmpty() }.joinToString(",") {
            // For example, categories with ids [1, 2] and [3] give "1,2,3".
            return@joinToString qStringIds(it.ids)
        }
        val sortingMode = toRequestParameter(sortType)

        return salesApi.getSales(categoryId, sortingMode, "")
            .map {
                pageToken = it.pageToken
                it
            }
            .onErrorReturn(EmptySalesFallback)
    }

    fun fetchHotCategories(): Single<List<HotCategory>> {
        return salesApi.getHotCategories()
    }

    fun fetchSalesByRating(queryParameters: QueryParameters): Single<SalesResponse> {
        val categoryId = qStringIds(queryParameters.category?.ids)
        val sortingMode = toRequestParameter(queryParameters.sort)
        // Nullable on purpose: with no rating, Retrofit drops the parameter from the URL.
        val rating: String? = queryParameters.filter?.rating?.toString()

        // Passing the stored nextPageToken makes each repeated call fetch the next page. When it
        // is null, as before the first response, the parameter is omitted.
        return salesApi.getSales(categoryId, sortingMode, rating, queryParameters.nextPageToken)
            .map {
                queryParameters.nextPageToken = it.pageToken
                it
            }
            .onErrorReturn(LoggingRatingSalesFallback)
    }

    fun fetchSalesByPriceRange(queryParameters: QueryParameters): Single<SalesResponse> {
        val categoryId = qStringIds(queryParameters.category?.ids)
        val sortingMode = toRequestParameter(queryParameters.sort)
        val priceMin = queryParameters.filter?.startPrice?.toString() ?: ""
        val priceMax = queryParameters.filter?.endPrice?.toString() ?: ""
        // The currency is fixed to USD for every price query, whatever else QueryParameters holds.
        val currencyCode = CurrencyCode.USD.code
        val rating = queryParameters.filter?.rating?.toString() ?: ""
        val sellerMin = queryParameters.filter?.startReliability?.toString() ?: ""
        val sellerMax = queryParameters.filter?.endReliability?.toString() ?: ""
        return salesApi.getSalesByPrice(
            categoryId, sortingMode, priceMin, priceMax, currencyCode, rating, sellerMin, sellerMax
        )
            .map {
                queryParameters.nextPageToken = it.pageToken
                it
            }
            .onErrorReturn(EmptyPriceSalesFallback)

    }

    private fun qStringIds(ids: List<Long>?): String {
        // Null and empty lists both become "", so the category parameter is still sent, just
        // empty.
        if (ids == null || ids.isEmpty()) return ""
        return ids.joinToString(",")
    }

    private fun toRequestParameter(sortType: SortType): String {
        // The when has no else branch, so a new SortType value needs a branch here before this
        // compiles.
        return when (sortType) {
            SortType.Popular -> "tradecount_desc"
            SortType.LowestPrice -> "price_asc"
            SortType.LargestDiscount -> "realsale_desc"
            SortType.HighestPrice -> "price_desc"
            SortType.SellerRating -> "sellerrating_desc"

        }
    }
}
