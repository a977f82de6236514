package com.zalridor.android.util

import io.reactivex.Single

/**
 * Tells whether the device has a network connection, as a Single so callers can check on a
 * background scheduler and act on the main thread.
 */
class ConnectivityChecker {

    fun isOnline(): Single<Boolean> = Single.fromCallable { AppUtils.isNetworkConnected() }

    companion object {
        @JvmField
        val connectivity = ConnectivityChecker()

        @JvmStatic
        fun observe(): Single<Boolean> = connectivity.isOnline()

        @JvmStatic
        fun observeOnline(): Single<Boolean> = connectivity.isOnline()
    }
}
