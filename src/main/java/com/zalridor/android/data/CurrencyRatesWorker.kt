/*
 * Runs one background refresh of currency rates under WorkManager, turning an asynchronous refresh
 * into the synchronous result a Worker must return. It first injects the repository through a
 * freshly built Dagger component. It then blocks the worker thread on a latch until the refresh
 * reports success or failure.
 */
package com.zalridor.android.data

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalridor.android.App
import com.zalridor.android.di.DaggerAppComponent
import com.zalridor.android.di2.ActivityModule
import com.zalridor.android.di2.ConfigModule
import com.zalridor.android.di2.StatsModule
import com.zalridor.android.util.crash.CrashReporter
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import timber.log.Timber

class CurrencyRatesWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    @Inject
    lateinit var currencyRatesManager: CurrencyRepository

    @SuppressLint("CheckResult")
    override fun doWork(): ListenableWorker.Result {
        // Injection has to finish before currencyRatesManager is read; reading the lateinit
        // property first would throw.
        DaggerAppComponent.builder().apply {
            appComponent(App.app.appComponent)
            activityModule(ActivityModule(applicationContext))
            statsModule(StatsModule())
            appComponent(App.app.appComponent)
            configModule(ConfigModule())
        }.build()
            .injectCurrencyRatesWorker(this)

        // Starts as failure. doWork waits below until one of the callbacks has set it.
        var result = ListenableWorker.Result.failure()
        val latch = CountDownLatch(1)
        // The first callback maps to success; the error callback maps to retry, so WorkManager
        // runs the work again, after logging and reporting the throwable.
        currencyRatesManager.refreshRates().subscribe({
            result = ListenableWorker.Result.success()
            latch.countDown()
        }, { t ->
            result = ListenableWorker.Result.retry()
            Timber.e(t)
            CrashReporter.log("Rates not loaded")
            CrashReporter.reportThrowable(t)
            latch.countDown()
        })
        // There is no timeout: doWork returns only after a callback counts down, and the latch
        // also makes that callback's write to result visible here.
        latch.await()

        return result
    }
}
