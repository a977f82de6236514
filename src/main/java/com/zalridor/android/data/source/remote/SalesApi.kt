/*
 * Retrofit declarations for the /v2/hot endpoint, each returning one SalesResponse through an
 * RxJava Single.
 */
package com.zalridor.android.data.source.remote

import com.zalridor.android.data.source.remote.model.sales.SalesResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SalesApi {

    /**
     * Leaving pageToken at its null default drops that query parameter, because Retrofit omits
     * null query values.
     */
    @GET("/v2/hot")
    fun getSales(@Query("category") category: String,
                 @Query("order") order: String,
                 @Query("pageToken") pageToken: String? = null): Single<SalesResponse>

    @GET("/v2/hot")
    fun getSales(): Single<SalesResponse>
}
