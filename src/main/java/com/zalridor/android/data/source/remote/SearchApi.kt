/*
 * Retrofit declarations for free-text search and for similar-item search by item id, each emitting
 * one list of SearchResponse through an RxJava Single. The overloads of search differ only in
 * which of category, price range and currency they send alongside the required title.
 */
package com.zalridor.android.data.source.remote

import com.zalridor.android.data.source.remote.model.search.SearchResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {

    /**
     * The relative path is resolved against the Retrofit base URL, unlike the absolute /v2/hot
     * path in SalesApi.
     */
    @GET("search")
    fun search(@Query("q") q: String
    ): Single<List<SearchResponse>>

    /**
     * The min, max and curr parameters come as a set, so a price range is always sent with its
     * currency.
     */
    @GET("search/similar/{itemId}")
    fun search(
            @Path("itemId") itemId: String,
            @Query("min") min: Double,
            @Query("max") max: Double,
            @Query("curr") curr: String,
            @Query("title") title: String
    ): Single<List<SearchResponse>>

    @GET("search/similar/{itemId}")
    fun search(
            @Path("itemId") itemId: String,
            @Query("category_id") categoryId: String,
            @Query("title") title: String
    ): Single<List<SearchResponse>>

    @GET("search/similar/{itemId}")
    fun search(
            @Path("itemId") itemId: String,
            @Query("category_id") categoryId: String,
            @Query("min") min: Double,
            @Query("max") max: Double,
            @Query("curr") curr: String,
            @Query("title") title: String
    ): Single<List<SearchResponse>>

    /**
     * This is the same endpoint as the search overloads, with title as the only query parameter.
     */
    @GET("search/similar/{itemId}")
    fun searchById(@Path("itemId") itemId: String, @Query("title") title: String
    ): Single<List<SearchResponse>>
}
