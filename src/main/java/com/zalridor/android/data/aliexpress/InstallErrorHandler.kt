/*
 * Serves as the RxJava error callback for the install-statistics request. It tags the crash report
 * with the webmaster id, the device id and the network state, then reports the throwable and
 * prints it.
 */
package com.zalridor.android.data.aliexpress

import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.crash.CrashReporter
import io.reactivex.functions.Consumer

class InstallErrorHandler(private val wmId: String, private val deviceId: String?): Consumer<Throwable>{
    override fun accept(throwable: Throwable) {
        CrashReporter.setKey("WmId", wmId)
        CrashReporter.setKey("DeviceId", deviceId)
        CrashReporter.setBoolKey("isConnected", AppUtils.isNetworkConnected())
        CrashReporter.reportThrowable(throwable)
        throwable.printStackTrace()
    }
}
