/*
 * Handles the broadcast sent after the user picks a target in a share chooser. It reports the
 * chosen app's package name to the analytics tracker as an item-shared event, and reports nothing
 * when no chosen component is present.
 */
package com.zalridor.android.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.zalridor.android.App
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent

class ApplicationSelectorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            ?.packageName
            ?.let { App.app.appComponent.analyticsTracker.reportYandexEventEmptyMap(AnalyticsEvent.itemSharedTo, it) }
    }

}
