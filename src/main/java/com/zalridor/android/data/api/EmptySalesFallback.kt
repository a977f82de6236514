/*
 * RxJava error mapper for fetchByCategories that drops the Throwable silently and returns a fresh
 * default SalesResponse.
 */
package com.zalridor.android.data.api

import com.zalridor.android.data.source.remote.model.sales.SalesResponse

object EmptySalesFallback : io.reactivex.functions.Function<Throwable, SalesResponse> {
    override fun apply(t: Throwable): SalesResponse {
        return SalesResponse()
    }

}
