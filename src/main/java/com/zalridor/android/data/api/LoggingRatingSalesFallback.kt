/*
 * RxJava error mapper for fetchSalesByRating that prints the Throwable's stack trace, then returns
 * a new default SalesResponse so the Single succeeds.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.SalesResponse

object LoggingRatingSalesFallback : io.reactivex.functions.Function<Throwable, SalesResponse> {
    override fun apply(t: Throwable): SalesResponse {
        t.printStackTrace()
        return SalesResponse()
    }

}
