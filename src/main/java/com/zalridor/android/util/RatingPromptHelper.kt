/*
 * Shows the update dialog when remote config reports a latest version code above 270, at most once
 * per 48 hours. Its store action tries the market: URI, then the web listing, then a toast. Only
 * the second callback given to showUpdateDialog stores the time that the throttle reads.
 */
package com.zalridor.android.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.widget.Toast
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.custom.dialogs.Dialogs
import java.util.Calendar

class RatingPromptHelper {

    fun showRatingPromptIfDue(activity: Activity, spHelper: AppPreferences) {
        if (RemoteConfigManager.latestVersionCode > 270) {
            val nowMillis = Calendar.getInstance().time.time
            // at most once every two days
            if (nowMillis - spHelper.getLastVersionUpdateNotification() >= 172800000L) {
                Dialogs().showUpdateDialog(activity, {
                    try {
                        val intent = AppUtils.buildStoreIntent("market://details", activity)
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val intent = AppUtils.buildStoreIntent("http://play.google.com/store/apps/details", activity)
                        // The web fallback launches only when some activity can handle it;
                        // otherwise a toast tells the user where to get the app.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent)
                        } else {
                            Toast.makeText(activity, "Please download latest ZalriDor app from Google Play Store", Toast.LENGTH_LONG).show()
                        }
                    }
                }, {
                    spHelper.setLastVersionUpdateNotification(Calendar.getInstance().time.time)
                })
            }
        }
    }
}
