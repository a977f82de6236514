/*
 * Once at least a day has passed since install, checks whether the user has opened an item; if
 * not, it records that and may show a notification leading to the video instruction. doWork reads
 * preferences and the install time, logs an analytics event, then blocks on a latch until the
 * remote config fetch calls back, so the A/B value is read after the fetch. Only the value 2 leads
 * to showInstructionNotification, which builds a back stack of activities and posts the
 * notification.
 */
package com.zalridor.android.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.util.DeviceIdHelper
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.view.instruction.InstructionActivity
import com.zalridor.android.view.navigation.NavigationActivity
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class NotificationWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    /**
     * A one-shot latch with count 1, counted down by the remote config callback; it is never
     * reset, so each worker instance waits on it once.
     */
    var latch = CountDownLatch(1)

    override fun doWork(): Result {
        val app = App.app

        // Once an item has been opened (ItemActivity stores itemCheckDate), the worker finishes
        // without logging or notifying.
        if (App.app.appComponent.getAppPreferences().hasKey(PreferenceKey.itemCheckDate)) {
            return Result.success()
        }

        val now = Calendar.getInstance()
        // Milliseconds since install. Example: an install 20 hours ago gives 72,000,000, below the
        // 86,400,000 of one day, so the work returns retry and WorkManager runs it again later.
        val miles = now.getTimeInMillis() - DeviceIdHelper.getInstallTime(app)
        if (miles < TimeUnit.DAYS.toMillis(1)) {
            return Result.retry()
        }

        // Reached only after a full day without itemCheckDate; the event and the preference flag
        // are recorded before the fetch, whatever the A/B value turns out to be.
        app.appComponent.getAnalyticsTracker().logFirebaseEvent(AnalyticsEvent.itemWasNotOpenedWithinDay)
        app.appComponent.getAppPreferences().setBoolean(PreferenceKey.itemWasNotOpenedWithinDay, true)

        RemoteConfigManager.fetch(applicationContext) { latch.countDown() }
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Both 0 and any value other than 2 end with success and no notification; only 2 reports
        // the A/B event and shows it.
        if (RemoteConfigManager.abNewUserVideoInstruction == 0) {
            return Result.success()
        }

        if (RemoteConfigManager.abNewUserVideoInstruction == 2) {
            App.app.appComponent.getAnalyticsTracker().reportNewUserInstructionAb(AbTestValue.notificationShown)
            showInstructionNotification(app)
        }

        return Result.success()
    }

    private fun showInstructionNotification(context: Context) {
        val stackBuilder = TaskStackBuilder.create(context)
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(NavigationActivity::class.java)

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(Intent(context, NavigationActivity::class.java))

        val videoInstructionIntent = Intent(context, InstructionActivity::class.java)
        videoInstructionIntent.putExtra("EXTRA_VIDEO_INSTRUCTION", true)
        stackBuilder.addNextIntent(videoInstructionIntent)

        // With FLAG_ONE_SHOT the pending intent can be sent only once; tapping opens
        // InstructionActivity with NavigationActivity beneath it on the back stack.
        val mainIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationBuilder = NotificationCompat.Builder(context, "com.zalridor.android.channel2")
        notificationBuilder.setContentTitle(context.getString(R.string.notification_instr_title))

        val style = NotificationCompat.BigTextStyle()
        style.bigText(context.getString(R.string.notification_instr_desc))

        notificationBuilder.setStyle(style)
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.red_00))
        notificationBuilder.setContentIntent(mainIntent)
        notificationBuilder.setAutoCancel(true)

        // Chooses the small icon by API level: above KITKAT it uses logo_zalridor_red, otherwise
        // logo_zalridor_red2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setSmallIcon(R.drawable.logo_zalridor_red)
        } else {
            notificationBuilder.setSmallIcon(R.drawable.logo_zalridor_red2)
        }

        // From API 26 a notification is shown only on an existing channel, so the channel is
        // created here with the same id that was passed to the builder above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("com.zalridor.android.channel2", "com.zalridor.android.channel2", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Uses a fixed notification id, so a later notify with the same id replaces this
        // notification instead of adding another.
        notificationManager.notify(4932982, notificationBuilder.build())
        // Written after notify, so the flag is set only once the notification has been posted.
        App.app.appComponent.getAppPreferences().setBoolean(PreferenceKey.instructionNotificationShown, true)
    }
}
