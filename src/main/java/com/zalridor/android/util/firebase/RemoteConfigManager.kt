/*
 * Holds app-wide switches, endpoints and A/B values from Firebase Remote Config, exposed as
 * mutable fields that other code reads directly. Initialization sets a one-hour minimum fetch
 * interval and the XML defaults. fetch then fetches and activates when Play Services are present.
 * On completion, applyRemoteConfig copies the values into the fields before the caller's callback
 * runs. Until then the fields keep the initial values written here. applyRemoteConfig also mirrors
 * price_change_notifications into the NOTIFICATIONS_RC preference that the push service reads.
 */
package com.zalridor.android.util.firebase

import android.content.Context
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.util.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.text.ParseException
import java.text.SimpleDateFormat
import timber.log.Timber

object RemoteConfigManager {

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    /**
     * Last fetch-and-activate task, which stays null until fetch runs with Play Services
     * available.
     */
    var fetchTask: Task<Boolean>? = null
        private set

    @JvmField
    var showFakePriceHistory = false

    @JvmField
    var enableSslValidation = false

    @JvmField
    var maxDeviationPercent = 0L

    @JvmField
    var latestVersionCode = 0L

    @JvmField
    var partnerLinkRedirect = false

    @JvmField
    var redirectOnBack = false

    @JvmField
    var referralEnabled = false

    @JvmField
    var redirectTimeout = 0L

    @JvmField
    var rateThisApp = false

    @JvmField
    var priceChangeNotifications = true

    /**
     * This is only the initial value, and rate_this_app_chance replaces it once the config is
     * applied.
     */
    @JvmField
    var rateThisAppChance = 0.6

    @JvmField
    var abNewUserVideoInstruction = 0

    @JvmField
    var abSalesWithoutCategories = 0

    @JvmField
    var newItemDesignBigImage = 0

    /**
     * Values 1 and 2 both turn the design on, while 0 and any other value leave it off. The two
     * getters below follow the same rule.
     */
    val isBigImageDesign: Boolean
        get() = newItemDesignBigImage == 1 || newItemDesignBigImage == 2

    val isNewUserVideoEnabled: Boolean
        get() = abNewUserVideoInstruction == 1 || abNewUserVideoInstruction == 2

    val isSalesWithoutCategories: Boolean
        get() = abSalesWithoutCategories == 1 || abSalesWithoutCategories == 2

    @JvmField
    var apiV2Endpoint = ""

    @JvmField
    var hotsEndpoint = ""

    @JvmField
    var graphqlEndpoint = ""

    @JvmField
    var suggestionsEndpoint = ""

    @JvmField
    var searchEndpoint = ""

    @JvmField
    var partnerLink = ""

    @JvmField
    var partnerLinkWw = ""

    @JvmField
    var partnerLinkGear = ""

    /**
     * Each entry is a start and end pair of epoch milliseconds.
     */
    @JvmField
    var redirectDates: MutableList<LongArray> = ArrayList()

    var ratesItemId = ""
        private set

    @JvmField
    var updateRatesUsingParser = false;

    @JvmField
    var abRecommendations = false;

    // Parses "dd.MM.yyyy-dd.MM.yyyy" ranges separated by commas
    private fun parseRedirectDates(config: FirebaseRemoteConfig) {
        // The list is replaced rather than cleared, so code still holding the previous list keeps
        // its contents.
        redirectDates = ArrayList()
        val str = config.getString("disable_redirects_for_install_date")
        // Parsing uses the default time zone and locale, and each date becomes midnight of that
        // day in milliseconds.
        val sdf = SimpleDateFormat("dd.MM.yyyy")
        str.split(",").forEach {
            val periodStrings = it.split("-")
            // Pieces that do not split into exactly two parts are skipped silently. An empty
            // setting splits into one empty piece and so leaves the list empty. A piece whose
            // dates fail to parse is printed and skipped.
            if (periodStrings.size == 2) {
                try {
                    redirectDates.add(longArrayOf(sdf.parse(periodStrings[0]).time, sdf.parse(periodStrings[1]).time))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    init {

        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        // Both calls are asynchronous. The defaults from remote_config_defaults cover any key the
        // server does not send.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }


    private class FetchCompleteListener constructor(private val completion: (() -> Unit)?) : OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean>) {
            Timber.d("firebaseRemoteConfig fetchTask CompleteListener")

            // This runs whether the fetch succeeded or failed. On failure, the previously
            // activated values or the defaults are what get applied.
            applyRemoteConfig()

            completion?.invoke()
        }
    }

    fun fetch(context: Context, completion: (() -> Unit)?) {

        // Without Play Services nothing is fetched and the callback runs at once, leaving the
        // fields at their initial values.
        if (AppUtils.isGooglePlayServicesAvailable(context)) {
            fetchTask = remoteConfig.fetchAndActivate().apply {
                addOnCompleteListener(FetchCompleteListener(completion))
            }
        } else {
            completion?.invoke()
        }
    }

    fun applyRemoteConfig() {

        // Numeric flags count as on only when exactly 1, so 0, 2 or a missing key all mean off.
        showFakePriceHistory = remoteConfig.getLong("show_fake_price_history") == 1L

        enableSslValidation = remoteConfig.getLong("enable_ssl_validation") == 1L

        maxDeviationPercent = remoteConfig.getLong("max_deviation_percent2")

        latestVersionCode = remoteConfig.getLong("android_latest_version_code")

        remoteConfig.getString("android_latest_version_name")

        val paEnabled = remoteConfig.getLong("pa_enabled")

        val paEnabledState = if (paEnabled < 1L) {
            -1
        } else if (paEnabled == 1L) {
            0
        } else {
            1
        }

        apiV2Endpoint = remoteConfig.getString("api_v2_endpoint")

        partnerLinkRedirect = remoteConfig.getLong("partner_link_redirect") == 1L

        redirectOnBack = remoteConfig.getLong("redirect_on_back") == 1L

        referralEnabled = remoteConfig.getLong("referral_enabled") == 1L

        partnerLink = remoteConfig.getString("partner_link_2")

        partnerLinkWw = remoteConfig.getString("partner_link_ww")

        partnerLinkGear = remoteConfig.getString("partner_link_gear")

        // The setting is in hours and is converted to milliseconds: 2 gives 2 × 60 × 60 × 1000 =
        // 7,200,000.
        redirectTimeout = remoteConfig.getLong("redirect_timeout") * 60 * 60 * 1000

        rateThisApp = remoteConfig.getLong("rate_this_app") == 1L

        priceChangeNotifications = remoteConfig.getLong("price_change_notifications") == 1L

        val prefs = AppPreferences(App.app)

        // This preference is what lets FcmService drop item pushes when price_change_notifications
        // is off.
        prefs.setBoolean(PreferenceKey.NOTIFICATIONS_RC, priceChangeNotifications)

        hotsEndpoint = remoteConfig.getString("endpoint_hots")

        graphqlEndpoint = remoteConfig.getString("endpoint_graphql_2")

        suggestionsEndpoint = remoteConfig.getString("endpoint_suggestions")


        parseRedirectDates(remoteConfig)

        rateThisAppChance = remoteConfig.getDouble("rate_this_app_chance")

        searchEndpoint = remoteConfig.getString("endpoint_search")

        newItemDesignBigImage = remoteConfig.getLong("new_item_design_big_image").toInt()

        abSalesWithoutCategories = remoteConfig.getLong("ab_sales_without_categories").toInt()

        abNewUserVideoInstruction = remoteConfig.getLong("ab_new_user_video_instruction").toInt()

        ratesItemId = remoteConfig.getString("rates_item")

        updateRatesUsingParser = remoteConfig.getBoolean("update_rates_using_parser");

        abRecommendations = remoteConfig.getBoolean("ab_recommendations");
    }

}
