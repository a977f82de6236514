/*
 * Retrofit declarations for the sales listing endpoint and the hot category config. Both sales
 * calls hit the same path: getSalesByPrice adds price, currency and seller range parameters to
 * what getSales sends. Retrofit leaves a null @Query value out of the URL, while an empty string
 * is sent as an empty parameter.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.HotCategory
import com.zalridor.android.data.source.remote.model.sales.SalesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SalesApi {
    @GET("/v2/hot")
    fun getSales(
        @Query("category") categoryId: String,
        @Query("order") sortingMode: String,
        @Query("rating") rating: String?,
        @Query("pageToken") pageToken: String? = null
    ): Single<SalesResponse>

    /**
     * Same endpoint as getSales. Here rating and the range values are non-null, so they always
     * appear in the URL, even when empty.
     */
    @GET("/v2/hot")
    fun getSalesByPrice(
        @Query("category") categoryId: String,
        @Query("order") sortingMode: String,
        @Query("min") priceMin: String,
        @Query("max") priceMax: String,
        @Query("curr") currencyCode: String,
        @Query("rating") rating: String,
        @Query("sellerMin") sellerMin: String,
        @Query("sellerMax") sellerMax: String,
        @Query("pageToken") pageToken: String? = null
    ): Single<SalesResponse>

    /**
     * No leading slash, so Retrofit resolves this against the base URL's path, while "/v2/hot"
     * resolves against the host root.
     */
    @GET("v2/configs/hot_categories")
    fun getHotCategories(): Single<List<HotCategory>>
}
