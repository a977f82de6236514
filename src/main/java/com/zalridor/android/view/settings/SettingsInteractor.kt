/*
 * Gives the settings presenter a SyncRepository and CurrencyInfo: clearFcmToken syncs the push
 * token, and getSelectedCurrency returns currencyCode.
 */
package com.zalridor.android.view.settings

import com.zalridor.android.data.aliexpress.CurrencyInfo
import com.zalridor.android.data.aliexpress.SyncRepository

class SettingsInteractor(
        private val fcmRepository: SyncRepository,
        private val userRepository: CurrencyInfo
) {

    fun clearFcmToken() {
        fcmRepository.syncPushToken()
    }

    fun getSelectedCurrency(): String {
        return userRepository.currencyCode
    }
}
