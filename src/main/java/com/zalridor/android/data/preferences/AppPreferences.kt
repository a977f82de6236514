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
    private val context: Context = appContext
    private val preferences: SharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun isAdultConfirmed(): Boolean {
        return preferences.getBoolean("" + ADULT_CONFIRMED, false)
    }

    fun setAdultConfirmed(confirmed: Boolean) {
        setBoolean(ADULT_CONFIRMED, confirmed)
    }

    fun setBoolean(prefName: PreferenceKey, value: Boolean) {
        preferences.edit().putBoolean("" + prefName, value).apply()
    }

    fun setFavoritesUpdateTime(favoritesUpdateTime: Long) {
        setLong(LAST_FAVORITES_UPDATE_TIME, favoritesUpdateTime)
    }

    fun setFbD(isFbD: Boolean) {
        setBoolean(FB_D, isFbD)
    }

    fun setFbIs(isFbIs: Boolean) {
        setBoolean(FB_IS, isFbIs)
    }

    fun setFbOa(isFbOa: Boolean) {
        setBoolean(FB_OA, isFbOa)
    }

    fun setFbOia(isFbOia: Boolean) {
        setBoolean(FB_OIA, isFbOia)
    }

    fun setFcmToken(token: String?) {
        setString(FCM_TOKEN, token)
    }

    fun setHavePermissionToCollectUserInfo(isHavePermissionToCollectUserInfo: Boolean) {
        setBoolean(havePermissionToCollectUserInfo, isHavePermissionToCollectUserInfo)
    }

    fun setInt(prefName: PreferenceKey, value: Int) {
        preferences.edit().putInt("" + prefName, value).apply()
    }

    fun setItemFragmentViewType(value: Int) {
        setInt(itemFragmentViewType, value)
    }

    fun setLastSalesOpenTime(lastOpenSalesTime: Long) {
        setLong(LAST_SALES_OPEN_TIME, lastOpenSalesTime)
    }

    fun setLanguage(language: String) {
        setString(LANGUAGE, language)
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

    fun setNewItemFragmentFeedbackSeen(isFeedbackSeen: Boolean) {
        setBoolean(newItemFragmentFeedbackSeen, isFeedbackSeen)
    }

    fun setNotifications(showNotification: Boolean) {
        setBoolean(NOTIFICATIONS, showNotification)
    }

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

    fun setUserId(userId: String?) {
        setString(USER_ID, userId)
    }

    // The currency is mirrored into the default shared preferences used by the settings screen
    fun setCurrency(currencyCode: CurrencyCode?) {
        setString(CURRENCY, currencyCode?.code)
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit().putString("" + CURRENCY, currencyCode?.code)
                .apply()
    }

    fun setWebmasterId(webmasterId: String?) {
        setString(WEBMASTER_ID, webmasterId)
    }

    fun getBoolean(prefName: PreferenceKey, defValue: Boolean): Boolean {
        return preferences.getBoolean("" + prefName, defValue)
    }

    // The flag is stored inverted
    fun setNeedToSend(value: Boolean) {
        setBoolean(NEED_TO_SEND, !value)
    }

    fun getFavoritesUpdateTime(): Long {
        return getLong(LAST_FAVORITES_UPDATE_TIME, 0)
    }

    fun isFbD(): Boolean {
        return getBoolean(FB_D, false)
    }

    fun isFbIs(): Boolean {
        return getBoolean(FB_IS, false)
    }

    fun isFbOa(): Boolean {
        return getBoolean(FB_OA, false)
    }

    fun isFbOia(): Boolean {
        return getBoolean(FB_OIA, false)
    }

    fun getFcmToken(): String? {
        return getString(FCM_TOKEN, null)
    }

    val firstOpenTime: Long
        get() {
            var time: Long
            if (hasKey(FIRST_OPEN_TIME)) {
                time = preferences.getLong("" + FIRST_OPEN_TIME, 0)
            } else {
                time = if (getBoolean(FIRST_LAUNCH, true)) {
                    val calendar1 = Calendar.getInstance()
                    calendar1.timeInMillis
                } else {
                    DeviceIdHelper.getInstallTime(context)
                }
                setLong(FIRST_OPEN_TIME, time)
            }
            return time
        }

    fun isHavePermissionToCollectUserInfo(): Boolean {
        return getBoolean(havePermissionToCollectUserInfo, false)
    }

    fun getInt(prefName: PreferenceKey, defValue: Int): Int {
        return preferences.getInt("" + prefName, defValue)
    }

    fun getItemFragmentViewType(): Int {
        return getInt(itemFragmentViewType, 1)
    }

    fun getLanguage(): String {
        return getString(LANGUAGE, AppUtils.getLocale().language)!!.lowercase(Locale.getDefault())
    }

    fun getLastVersionUpdateNotification(): Long {
        return getLong(LAST_VERSION_UPDATE_NOTIFICATION, 0)
    }

    fun getLong(prefName: PreferenceKey, defValue: Long): Long {
        return preferences.getLong("" + prefName, defValue)
    }

    fun isNeedShowingGdprPermissionScreen(): Boolean {
        return getBoolean(needShowingGdprPermissionScreen, true)
    }

    fun isNewItemFragmentFeedbackSeen(): Boolean {
        return getBoolean(newItemFragmentFeedbackSeen, false)
    }

    val isNotifications: Boolean
        get() = getBoolean(NOTIFICATIONS, true)

    val priceChartViewType: CustomGraphView.ChartType
        get() = CustomGraphView.ChartType.fromInt(getInt(PreferenceKey.priceChartViewType, 2))

    fun getRoomDbVersion(): Int {
        return getInt(ROOM_DB_VERSION, 0)
    }

    val similarViewType: SimilarViewType
        get() {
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

    fun getUserId(): String? {
        return getString(USER_ID, null)
    }

    fun getCurrency(): CurrencyCode? {
        return if (hasKey(CURRENCY)) CurrencyCode.get(preferences.getString("" + CURRENCY, CurrencyCode.USD.code)) else null
    }

    fun getWebmasterId(): String? {
        return getString(WEBMASTER_ID, null)
    }

    fun isNeedToSend(): Boolean {
        return !getBoolean(NEED_TO_SEND, true)
    }

    fun hasKey(key: PreferenceKey): Boolean {
        return preferences.contains("" + key)
    }

    companion object {
        private const val PREF_NAME = "spName1"
    }

}
