/*
 * Wraps one private SharedPreferences file behind typed getters, setters and Kotlin properties,
 * each tied to a PreferenceKey. Every key string is built by concatenating a string with the enum
 * constant, which calls PreferenceKey.toString() and so stores under the constant's value, not its
 * name. Reads supply a default when the key is absent, so callers rarely see a missing entry.
 * Writes go through apply(), which updates the in-memory map at once and persists in the
 * background. Only firstOpenTime writes during a read, and only currency also touches the app's
 * default shared preferences.
 */
package com.zalridor.android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.zalridor.android.data.preferences.PreferenceKey.*
import com.zalridor.android.model.CurrencyCode
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.view.item.pricePage.graphview.CustomGraphView
import com.zalridor.android.view.item.similar.SimilarViewType
import java.util.Calendar
import java.util.Locale

class AppPreferences(appContext: Context) {
    /**
     * Kept for the install-time lookup in firstOpenTime and for opening the default preferences in
     * the currency setter.
     */
    private val context: Context = appContext
    /**
     * Opened once per instance in MODE_PRIVATE; every accessor below reads and writes this same
     * file, apart from the currency mirror.
     */
    private val preferences: SharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Reads the key directly instead of through getBoolean; the result is the same, false when the
     * flag was never stored.
     */
    fun isAdultConfirmed(): Boolean {
        return preferences.getBoolean("" + ADULT_CONFIRMED, false)
    }

    fun setAdultConfirmed(confirmed: Boolean) {
        setBoolean(ADULT_CONFIRMED, confirmed)
    }

    /**
     * Each typed setter opens its own editor and applies it, so two consecutive calls are two
     * separate writes with no atomic grouping.
     */
    fun setBoolean(prefName: PreferenceKey, value: Boolean) {
        preferences.edit().putBoolean("" + prefName, value).apply()
    }

    fun setFavoritesUpdateTime(favoritesUpdateTime: Long) {
        setLong(LAST_FAVORITES_UPDATE_TIME, favoritesUpdateTime)
    }


    fun setInt(prefName: PreferenceKey, value: Int) {
        preferences.edit().putInt("" + prefName, value).apply()
    }

    fun setLastSalesOpenTime(lastOpenSalesTime: Long) {
        setLong(LAST_SALES_OPEN_TIME, lastOpenSalesTime)
    }

    fun setLastVersionUpdateNotification(timeMs: Long) {
        setLong(LAST_VERSION_UPDATE_NOTIFICATION, timeMs)
    }

    fun setLong(prefName: PreferenceKey, value: Long) {
        preferences.edit().putLong("" + prefName, value).apply()
    }

    fun setNeedShowingGdprPermissionScreen(isNeedShowingGdprPermissionScreen: Boolean) {
        setBoolean(needShowingGdprPermissionScreen, isNeedShowingGdprPermissionScreen)
    }

    fun setNotifications(showNotification: Boolean) {
        setBoolean(NOTIFICATIONS, showNotification)
    }

    /**
     * Stores the chart type as an Int through ChartType.toInt, the counterpart of the fromInt used
     * by the priceChartViewType getter.
     */
    fun setPriceChartViewType(value: CustomGraphView.ChartType) {
        setInt(PreferenceKey.priceChartViewType, CustomGraphView.ChartType.toInt(value))
    }

    fun setRoomDbVersion(version: Int) {
        setInt(ROOM_DB_VERSION, version)
    }

    fun setSimilarViewType(value: SimilarViewType) {
        setInt(PreferenceKey.similarViewType, value.value)
    }

    fun setString(prefName: PreferenceKey, value: String?) {
        preferences.edit().putString("" + prefName, value).apply()
    }

    fun getBoolean(prefName: PreferenceKey, defValue: Boolean): Boolean {
        return preferences.getBoolean("" + prefName, defValue)
    }

    fun getFavoritesUpdateTime(): Long {
        return getLong(LAST_FAVORITES_UPDATE_TIME, 0)
    }

    var isFbD: Boolean
        get() = getBoolean(FB_D, false)
        set(isFbD) = setBoolean(FB_D, isFbD)

    var isFbIs: Boolean
        get() = getBoolean(FB_IS, false)
        set(isFbIs) = setBoolean(FB_IS, isFbIs)

    var isFbOa: Boolean
        get() = getBoolean(FB_OA, false)
        set(isFbOa) = setBoolean(FB_OA, isFbOa)

    var isFbOia: Boolean
        get() = getBoolean(FB_OIA, false)
        set(isFbOia) = setBoolean(FB_OIA, isFbOia)

    var fcmToken: String?
        get() = getString(FCM_TOKEN, null)
        set(token) = setString(FCM_TOKEN, token)

    /**
     * Computed once and then pinned: the first read stores a value, so every later read returns
     * the same timestamp.
     */
    val firstOpenTime: Long
        get() {
            var time: Long
            if (hasKey(FIRST_OPEN_TIME)) {
                time = preferences.getLong("" + FIRST_OPEN_TIME, 0)
            } else {
                // FIRST_LAUNCH defaults to true, so when the flag was never written the current
                // time is used; only an explicit false falls back to the install time from
                // DeviceIdHelper.
                time = if (getBoolean(FIRST_LAUNCH, true)) {
                    val calendar1 = Calendar.getInstance()
                    calendar1.timeInMillis
                } else {
                    DeviceIdHelper.getInstallTime(context)
                }
                // Persisting here keeps the value stable; without it each read would recompute,
                // and a current-time value would drift forward.
                setLong(FIRST_OPEN_TIME, time)
            }
            return time
        }

    var isHavePermissionToCollectUserInfo: Boolean
        get() = getBoolean(havePermissionToCollectUserInfo, false)
        set(isHavePermissionToCollectUserInfo) = setBoolean(havePermissionToCollectUserInfo, isHavePermissionToCollectUserInfo)

    fun getInt(prefName: PreferenceKey, defValue: Int): Int {
        return preferences.getInt("" + prefName, defValue)
    }

    /**
     * Reads as 1 until a value is stored.
     */
    var itemFragmentViewType: Int
        get() = getInt(PreferenceKey.itemFragmentViewType, 1)
        set(value) = setInt(PreferenceKey.itemFragmentViewType, value)

    var language: String
        get() = getString(LANGUAGE, AppUtils.getCurrentLocale().language)!!.lowercase(Locale.getDefault())
        set(language) = setString(LANGUAGE, language)

    fun getLastVersionUpdateNotification(): Long {
        return getLong(LAST_VERSION_UPDATE_NOTIFICATION, 0)
    }

    fun getLong(prefName: PreferenceKey, defValue: Long): Long {
        return preferences.getLong("" + prefName, defValue)
    }

    /**
     * Defaults to true, so the GDPR screen is requested until a false is stored.
     */
    fun isNeedShowingGdprPermissionScreen(): Boolean {
        return getBoolean(needShowingGdprPermissionScreen, true)
    }

    var newItemFragmentFeedbackSeen: Boolean
        @JvmName("isNewItemFragmentFeedbackSeen") get() = getBoolean(PreferenceKey.newItemFragmentFeedbackSeen, false)
        set(isFeedbackSeen) = setBoolean(PreferenceKey.newItemFragmentFeedbackSeen, isFeedbackSeen)

    /**
     * Notifications count as on until setNotifications stores false.
     */
    val isNotifications: Boolean
        get() = getBoolean(NOTIFICATIONS, true)

    /**
     * A missing key reads as 2 and is mapped by ChartType.fromInt.
     */
    val priceChartViewType: CustomGraphView.ChartType
        get() = CustomGraphView.ChartType.fromInt(getInt(PreferenceKey.priceChartViewType, 2))

    /**
     * 0 when never written, which DatabaseMigrator.migrate treats as a fresh database and answers
     * by seeding every currency group.
     */
    fun getRoomDbVersion(): Int {
        return getInt(ROOM_DB_VERSION, 0)
    }

    val similarViewType: SimilarViewType
        get() {
            // 0 maps to LIST and 1 to GRID; any other stored number, such as 5, leaves this
            // GRID_SMALL starting value. setSimilarViewType writes value.value, so these numbers
            // must match it.
            var value = SimilarViewType.GRID_SMALL
            val intValue: Int = getInt(PreferenceKey.similarViewType, value.value)
            when (intValue) {
                0 -> {
                    value = SimilarViewType.LIST
                }
                1 -> {
                    value = SimilarViewType.GRID
                }
            }
            return value
        }

    fun getString(prefName: PreferenceKey, defValue: String?): String? {
        return preferences.getString("" + prefName, defValue)
    }

    var userId: String?
        get() = getString(USER_ID, null)
        set(userId) = setString(USER_ID, userId)

    // The currency is mirrored into the default shared preferences used by the settings screen
    var currency: CurrencyCode?
        get() = if (hasKey(CURRENCY)) CurrencyCode.get(preferences.getString("" + CURRENCY, CurrencyCode.USD.code)) else null
        set(currencyCode) {
            // Writes this file first, then the default file under the same key string. A null code
            // passes null to putString in both, which removes the entry, so the getter then
            // returns null. The getter reads only this file, never the mirror.
            setString(CURRENCY, currencyCode?.code)
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit().putString("" + CURRENCY, currencyCode?.code)
                    .apply()
        }

    var webmasterId: String?
        get() = getString(WEBMASTER_ID, null)
        set(webmasterId) = setString(WEBMASTER_ID, webmasterId)

    // The flag is stored inverted
    var isNeedToSend: Boolean
        get() = !getBoolean(NEED_TO_SEND, true)
        set(value) = setBoolean(NEED_TO_SEND, !value)

    /**
     * Tests presence only, so a stored false or 0 still counts as present; firstOpenTime relies on
     * this to tell a computed value from a never-computed one.
     */
    fun hasKey(key: PreferenceKey): Boolean {
        return preferences.contains("" + key)
    }

    companion object {
        private const val PREF_NAME = "spName1"
    }

}
