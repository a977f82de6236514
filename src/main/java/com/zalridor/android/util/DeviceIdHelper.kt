package com.zalridor.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdHelper {

    /**
     * The time this app was first installed, in ms since the epoch.
     */
    @JvmStatic
    fun getInstallTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

    /**
     * The ANDROID_ID of this device; null where the system gives none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
