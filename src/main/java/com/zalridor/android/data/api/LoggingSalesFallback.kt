package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.SalesResponse

/**
 * Prints the stack trace, then substitutes an empty SalesResponse.
 */
object LoggingSalesFallback : i.a.b0.e<Throwable, SalesResponse> {
    override fun apply(t: Throwable): SalesResponse {
        t.printStackTrace()
        return SalesResponse()
    }

}
