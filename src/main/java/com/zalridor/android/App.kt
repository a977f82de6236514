package com.zalridor.android

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.zalridor.android.data.CurrencyRatesWorker
import com.zalridor.android.di.AppComponent
import com.zalridor.android.di.DaggerApplicationComponent
import com.zalridor.android.di2.AppModule
import com.zalridor.android.util.firebase.RemoteConfigManager
import java.util.concurrent.TimeUnit

/**
 * The application. onCreate sets the static ways in and builds the application component, so both
 * are ready before any activity, service or worker runs.
 */
open class App : Application(), Configuration.Provider {

    lateinit var appComponent: AppComponent

    val dataManager = DataManager()

    override fun onCreate() {
        super.onCreate()
        app = this
        instance = this
        // The options come from resources (google_app_id, ...), as the merged manifest's init provider would read them.
        FirebaseApp.initializeApp(this)
        // AppMetrica must be active before AnalyticsTracker reports to it; sending starts in
        // enableTracking once the user allows it.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key))
            .withStatisticsSending(false).build())
        appComponent = DaggerApplicationComponent.builder()
            .appModule(AppModule(this))
            .build()
        // StartActivity leaves the start screen once this fetch has completed.
        RemoteConfigManager.fetch(this, null)
        // The currency rates are refreshed once a day by CurrencyRatesWorker.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("CurrencyRatesWorker", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(CurrencyRatesWorker::class.java, 1, TimeUnit.DAYS).build())
    }

    /** WorkManager starts on first use with this configuration, as no library manifest is merged to start it. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * Called once the user has allowed collecting usage data: turns collection on in every
     * analytics service AnalyticsTracker reports to.
     */
    fun enableTracking(context: Context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
        YandexMetrica.setStatisticsSending(context, true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    /**
     * Remembers the last item URL the app was given (shared into the app or opened by URL), which
     * the error screen reports when it has no URL of its own.
     */
    class DataManager {
        private var url: String? = null

        fun trackUrl(url: String?) {
            this.url = url
        }

        fun saveItemUrl(url: String?) {
            this.url = url
        }

        fun getDefaultUrl(): String = url ?: ""
    }

    companion object {
        @get:JvmName("app")
        lateinit var app: App

        @get:JvmName("instanceField")
        lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance

        @JvmStatic
        fun getApp(): App = app
    }
}
