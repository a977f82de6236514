/*
 * Success callback for the install-statistics request; it only writes a debug log line.
 */
package com.zalridor.android.data.aliexpress

import io.reactivex.functions.Action
import timber.log.Timber

object InstallSuccessAction: Action {
    override fun run() {
        Timber.d("stat sent successfully")
    }
}
