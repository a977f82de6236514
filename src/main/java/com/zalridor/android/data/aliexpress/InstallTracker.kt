/*
 * Records which webmaster id an install came from and reports it to the statistics server.
 * trackInstallIntent and trackReferrer pull the id from a launch intent or a referrer string and
 * store it through saveWebmasterId, which keeps the first stored value unless told to replace it.
 * sendInstallStat later reads the stored id and sends it with the device id from a Completable.
 * When a user id comes back, it stores that id and sets isNeedToSend to true. Once the flag is
 * true, each public entry point returns early.
 */
package com.zalridor.android.data.aliexpress

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalridor.android.App
import com.zalridor.android.data.source.remote.model.statistics.UserId
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.UrlUtils
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent
import com.zalridor.android.util.http.HttpHelper
import com.zalridor.android.util.rx.IoMainTransformer
import com.google.gson.Gson
import io.reactivex.Completable

class InstallTracker(
    private val context: Context,
    private val analytics: AnalyticsTracker
) {

    /**
     * Reads the webmaster id from a launch intent: first the campaign source of the referrer
     * extra, then the w query parameter of the intent data.
     */
    fun trackInstallIntent(intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val keys = extras.keySet()
                if (keys != null) {
                    var response = ""

                    for (key in keys) {
                        val value = intent.extras?.get(key)
                        if (value != null) {
                            response += "$key: $value; "
                        }
                    }
                }
            }
        }

        // isNeedToSend is set to true only after sendInstallStat got a user id back; from then on
        // intents no longer change the stored id.
        val needToSend = App.app.appComponent.appPreferences.isNeedToSend
        if (needToSend) {
            return
        }

        var un = intent?.getStringExtra("utm_campaign")
        // Campaigns whose name contains tik_tok_ads are reported with the full intent URI, whether
        // or not a webmaster id is found below.
        if (un != null && un.contains("tik_tok_ads")) {
            analytics.reportYandexEventWithStringParam(AnalyticsEvent.tikTokAds, AbTestValue.intentRefferer, intent?.toUri(0).toString())

        }


        var webmasterId = if (intent != null) UrlUtils.extractCampaignSource(intent.getStringExtra("referrer")) else null
        if (webmasterId == null) {
            webmasterId = intent?.data?.getQueryParameter("w")
        }

        // The google-play source is stored as the fixed id 5107 instead of the literal text.
        if (webmasterId == "google-play") {
            webmasterId = "5107"
        }

        // Null or empty ids store nothing, for example an intent with neither a referrer extra nor
        // data.
        if (webmasterId.isNullOrEmpty()) {
            return
        }

        // No replace flag is passed, so an id already stored from an earlier intent or referrer
        // wins.
        saveWebmasterId(webmasterId)
    }

    /**
     * Applies the same rules as trackInstallIntent to a referrer string obtained elsewhere; a null
     * referrer is ignored.
     */
    fun trackReferrer(referrer: String?) {
        val needToSend = App.app.appComponent.appPreferences.isNeedToSend
        if (needToSend) {
            return
        }

        if (referrer != null) {
            var webmasterId = UrlUtils.extractCampaignSource(referrer)
            if (webmasterId == "google-play") {
                webmasterId = "5107"
            }
            if (webmasterId.isNullOrEmpty()) {
                return
            }
            saveWebmasterId(webmasterId)
        }
    }

    fun sendInstallStat() {
        val needToSend = App.app.appComponent.appPreferences.isNeedToSend
        if (needToSend) {
            return
        }

        var wmId = App.app.appComponent.appPreferences.webmasterId

        if (wmId.isNullOrEmpty()) {
            return
        }

        // A stored google-play value is rewritten to 5107 with replace set, because the default
        // would keep the existing value.
        if ("google-play" == wmId) {
            wmId = "5107"
            saveWebmasterId(wmId, true)
        }

        val deviceId = DeviceIdHelper.getDeviceId(context)

        // Without a device id nothing is sent, and the request is attempted again on a later call.
        if (deviceId != null) {
            val msg = "http://stat.appservice.example/apiBrowser/arstat?a=install&w=$wmId&did=$deviceId"
            // Completable.create routes an exception thrown by fetchString or by parsing to
            // InstallErrorHandler through onError; the preferences are then left untouched, so a
            // later call retries.
            Completable.create { emitter ->
                val json = HttpHelper.fetchString(msg)
                val userId = Gson().fromJson(json, UserId::class.java).user_id
                // A response without user_id leaves isNeedToSend false, so the request is repeated
                // next time.
                if (userId != null) {
                    App.app.appComponent.appPreferences.userId = userId
                    App.app.appComponent.appPreferences.isNeedToSend = true
                    analytics.reportYandexEventEmptyMap(AnalyticsEvent.userId, userId)
                }
                emitter.onComplete()
            }
                .compose(IoMainTransformer<Any>())
                .subscribe(InstallSuccessAction, InstallErrorHandler(wmId, deviceId))
        }
    }

    /**
     * Writes the id only when replace is true or no id is stored yet, so the first source seen is
     * kept.
     */
    fun saveWebmasterId(webmasterId: String, replace: Boolean = false) {
        if (replace || TextUtils.isEmpty(App.app.appComponent.appPreferences.webmasterId)) {
            App.app.appComponent.appPreferences.webmasterId = webmasterId
        }
    }
}
