/*
 * Wraps Firebase Crashlytics logging and custom keys, and reports throwables to both YandexMetrica
 * and Crashlytics unless they are, or are directly caused by, a ProductLoadException.
 */
package com.zalridor.android.util.crash

import com.zalridor.android.util.ProductLoadException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica
import retrofit2.HttpException

object CrashReporter {
    @JvmStatic
    fun log(message: String?) {
        if (message != null) FirebaseCrashlytics.getInstance().log(message)
    }

    @JvmStatic
    fun setKey(key: String?, value: String?) {
        // A null key throws here, while a null value is stored as the string "null".
        FirebaseCrashlytics.getInstance().setCustomKey(key!!, value ?: "null")
    }

    @JvmStatic
    fun setBoolKey(key: String, value: Boolean) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    @JvmStatic
    fun reportThrowable(throwable: Throwable) {
        throwable.message?.let { log(it) }

        // Only the throwable and its immediate cause are checked, so a ProductLoadException nested
        // deeper is still reported.
        if (throwable !is ProductLoadException && throwable.cause !is ProductLoadException) {
            YandexMetrica.reportError("CrashReports report error", throwable)
            if (throwable is HttpException) {
                val response = throwable.response()!!.raw().networkResponse()
                // networkResponse() is null when the response did not come from the network, and
                // the Request key is then left unset.
                if (response != null) {
                    this.setKey("Request", response.request().url().uri().toString())
                }
            }
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
