/*
 * Sends or withdraws this device's push-notification registration with the remote API, using the
 * stored push token and the auth manager's access token. syncUserSettings registers the token with
 * the app language and currency only when the user is signed in with notifications on, then stores
 * the language it used. syncPushToken asks the API to delete the stored token. Both do nothing
 * when no token is stored.
 */
package com.zalridor.android.data.aliexpress

import android.content.Context
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.data.api.ApiRepository
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.store.LocalDataRepository
import com.zalridor.android.util.AppUtils
import java.util.Locale

class SyncRepository(
    context: Context,
    private val zalridorDataSource: ApiRepository,
    private val localDataSource: LocalDataRepository,
    private val sharedPreferenceHelper: AppPreferences,
    private val authManager: AuthManager
) {

    fun syncPushToken() {
        val token = sharedPreferenceHelper.fcmToken
        if (token != null) {
            zalridorDataSource.deleteFcmToken(authManager.accessToken, token)
        }
    }

    fun syncUserSettings() {
        val token = sharedPreferenceHelper.fcmToken
        if (authManager.isLoggedIn() && token != null && sharedPreferenceHelper.isNotifications) {
            // Language and currency are sent in lowercase. The store must have a currency whenever
            // this branch runs, or the non-null assertion throws.
            val currencyCode = localDataSource.getCurrencyCode()!!.code.lowercase(Locale.getDefault())
            val accessToken = authManager.accessToken
            val appLanguage = AppUtils.getCurrentLocale().language.lowercase(Locale.getDefault())
            zalridorDataSource.sendFcmToken(accessToken, token, appLanguage, currencyCode)
            // The saved language keeps its original case, unlike the value that was sent.
            sharedPreferenceHelper.language = AppUtils.getCurrentLocale().language
        }
    }
}
