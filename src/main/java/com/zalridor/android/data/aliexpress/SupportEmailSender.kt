/*
 * Sends a support request by email through an HTTP endpoint and attaches a diagnostic summary of
 * the app and the device. sendSupportEmail builds the request on a new thread, appends the
 * buildUserInfo text to the user's message and posts it as JSON. Nothing is returned to the
 * caller, and failures are only printed.
 */
package com.zalridor.android.data.aliexpress

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.zalridor.android.App
import com.zalridor.android.data.source.remote.model.support.SupportRequest
import com.zalridor.android.data.source.remote.model.support.SupportUser
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.http.HttpHelper
import com.google.gson.Gson
import java.io.IOException

class SupportEmailSender {

    /**
     * Builds one string of period-separated fields that starts with a space so it can follow the
     * message text; an empty webmaster id is shown as 5105 and an empty user id as 0.
     */
    private fun buildUserInfo(): String {
        val wmId = App.app.appComponent.appPreferences.webmasterId
        val wmIdOrDefault = if (TextUtils.isEmpty(wmId)) "5105" else wmId
        val uuid = App.app.appComponent.appPreferences.userId
        val userId = if (TextUtils.isEmpty(uuid)) "0" else uuid

        val builder = StringBuilder()
        builder.append(" User Info: ")
        builder.append("wmid: ")
        builder.append(wmIdOrDefault)
        builder.append(". uuid: ")
        builder.append(userId)
        builder.append(". deviceId: ")
        // A null device id is appended as the text null by StringBuilder.
        builder.append(DeviceIdHelper.getDeviceId(App.app))

        // If the package lookup fails, only the two version fields are left out.
        try {
            val packageInfo = App.app.packageManager.getPackageInfo(App.app.packageName, 0)
            builder.append(". version Code: ")
            builder.append(packageInfo.versionCode)
            builder.append(". version Name: ")
            builder.append(packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        builder.append(". OS: ")
        builder.append(Build.VERSION.RELEASE)
        builder.append(". Manufacturer: ")
        builder.append(Build.MANUFACTURER)
        builder.append(". Model: ")
        builder.append(Build.MODEL)

        builder.append(". Language: ")
        builder.append(AppUtils.getCurrentLocale().displayLanguage)
        builder.append(". Locale: ")
        builder.append(App.app.resources.configuration.locale.country)

        // The SIM country is optional; any error while reading it silently drops the Telephony
        // field.
        try {
            val tManager = App.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (tManager != null) {
                builder.append(". Telephony: ")
                builder.append(tManager.simCountryIso)
            }
        }
        catch (t: Throwable) {
        }

        // MemoryInfo.totalMem needs API 16. Sizes are divided by 1048576 to turn bytes into
        // megabytes, so 3221225472 bytes gives 3072. Without an ActivityManager the fields keep
        // their default values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val activityManager =
                App.app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(memoryInfo)
            builder.append(". RAM (total Mb): ")
            builder.append(memoryInfo.totalMem / 1048576L)
            builder.append(". RAM (available Mb): ")
            builder.append(memoryInfo.availMem / 1048576L)
            if (memoryInfo.lowMemory)
                builder.append(". Low Memory warning")
        }

        return builder.toString()
    }

    /**
     * Returns at once while the request runs on a new thread. The subject is prefixed with
     * "Android. ", and only IOException is caught.
     */
    fun sendSupportEmail(subject: String, email: String, message: String) {
        Thread {
            try {
                val supportRequest = SupportRequest(
                    SupportUser(email = email), "Android. $subject", message + buildUserInfo()
                )

                HttpHelper.postJson("https://appservice.example/email/send", Gson().toJson(supportRequest))
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }.start()
    }

}
