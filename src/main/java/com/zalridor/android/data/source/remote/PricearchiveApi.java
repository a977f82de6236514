/*
 * Retrofit interface with one GET to "pricetable" that returns an item's price history as an
 * RxJava Single, built from query strings plus a User-Agent header.
 */
package com.zalridor.android.data.source.remote;

import com.zalridor.android.data.source.remote.model.aliexpress.pricearchive.PricearchivePriceHistory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Pricearchive Api description
 */

public interface PricearchiveApi {

    /**
     * Because "pct" has encoded = true, Retrofit puts its value into the URL as given, without
     * percent-encoding it, so callers must pass it already encoded.
     */
    @GET("pricetable")
    Single<PricearchivePriceHistory> getItemPrices (
            @Query("action") String action,
            @Query("item") String itemId,
            @Query("store") String store,
            @Query("dateformat") String dateFormat,
            @Query("priceformat") String priceFormat,
            @Query("delimitersformat") String delimitersFormat,
            @Query("nodatadays") String nodatadays,
            @Query("fileformat") String fileFormat,
            @Query(value = "pct", encoded = true) String pricearchiveCountry,
            @Header("User-Agent") String userAgent);
}
