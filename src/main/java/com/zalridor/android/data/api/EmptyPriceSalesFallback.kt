/*
 * RxJava error mapper that ignores the Throwable and returns a new default SalesResponse, so
 * fetchSalesByPriceRange succeeds instead of failing.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.SalesResponse

object EmptyPriceSalesFallback : io.reactivex.functions.Function<Throwable, SalesResponse> {
    override fun apply(t: Throwable): SalesResponse {
        return SalesResponse()
    }

}
