/*
 * RxJava error mapper for fetchSales that prints the stack trace and replaces the error with a new
 * default SalesResponse.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.SalesResponse

object LoggingSalesFallback : io.reactivex.functions.Function<Throwable, SalesResponse> {
    override fun apply(t: Throwable): SalesResponse {
        t.printStackTrace()
        return SalesResponse()
    }

}
