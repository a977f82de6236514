/*
 * Receives Firebase Cloud Messaging pushes and turns item pushes into system notifications that
 * open the item screen. Pushes carrying a "yamp" data key are handed to the YandexMetrica push
 * service. All other pushes inject the repositories and tracker, record a receive event, and stop
 * if the NOTIFICATIONS_RC preference is off. For a push with an id, the image is downloaded and an
 * AliExpress item absent from the repository is prefetched first. showNotification then builds a
 * back stack of NavigationActivity under ItemActivity. A changed token is stored and synced.
 */
package com.zalridor.android.util.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.data.aliexpress.AliexpressRepository
import com.zalridor.android.data.aliexpress.GearbestItemLoader
import com.zalridor.android.data.aliexpress.ItemRepository
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.di.DaggerAppComponent
import com.zalridor.android.di2.ActivityModule
import com.zalridor.android.di2.ConfigModule
import com.zalridor.android.di2.StatsModule
import com.zalridor.android.util.Shop
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.navigation.NavigationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService
import io.reactivex.functions.Consumer
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import timber.log.Timber

class FcmService : FirebaseMessagingService() {

    /**
     * Holds the last downloaded push image, and each message overwrites it.
     */
    private var pushImage: Bitmap? = null


    @Inject
    lateinit var commonRepository: ItemRepository

    @Inject
    lateinit var aliexpressRepository: AliexpressRepository

    @Inject
    lateinit var itemRepository: GearbestItemLoader

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Blocks until the image is fetched and decoded. Any failure is printed and yields null, so
     * the notification simply has no large icon. This includes a null or malformed url, which
     * makes the URL constructor throw.
     */
    private fun downloadBitmap(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()

            // use closes the stream even if decoding throws, and decodeStream returns null for
            // data that is not an image.
            bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return bitmap
    }

    private fun showNotification(shop: Shop, id: String, body: String?, title: String?, bitmap: Bitmap?) {

        // The task stack places NavigationActivity beneath ItemActivity, so Back from the item
        // lands on navigation instead of leaving the app.
        val resultIntent = Intent(this, NavigationActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(NavigationActivity::class.java)
        stackBuilder.addNextIntent(resultIntent)

        val resultIntent2 = Intent(this, ItemActivity::class.java)
        val source = ItemSource.LOCAL
        source.shop = shop
        source.id = id
        source.putInto(resultIntent2)
        resultIntent2.putExtra(ItemOpenType::class.java.name, ItemOpenType.PUSH_NOTIFICATION.ordinal)
        resultIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // A per-id action keeps the intents of different items unequal, so Android does not merge
        // their PendingIntents into one.
        resultIntent2.action = "4932981" + id

        stackBuilder.addNextIntent(resultIntent2)


        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(this, "com.zalridor.android.channel")


        builder.setContentTitle(title)

        builder.setContentText(body)

        builder

                .setColor(ContextCompat.getColor(this, R.color.red_00))

                .setLargeIcon(bitmap)

                .setContentIntent(resultPendingIntent)

                .setAutoCancel(true)

        if (Build.VERSION.SDK_INT > 19) {
            builder.setSmallIcon(R.drawable.logo_zalridor_red)
        } else {
            builder.setSmallIcon(R.drawable.drawerlogo)
        }



        // Notification channels exist only from API 26. Creating an already existing channel again
        // does not fail, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= 26) {

            val channel = NotificationChannel("com.zalridor.android.channel", "com.zalridor.android.channel", NotificationManager.IMPORTANCE_HIGH)

            notificationManager.createNotificationChannel(channel)

        }

        // The notification id is the item id's hash plus a fixed offset. A second push for the
        // same item therefore replaces the first, while pushes for other items stack.
        notificationManager.notify(id.hashCode() + 4932981, builder.build())

    }

    /**
     * Error handler for the prefetch: the failure is only printed, and no notification is shown
     * for that push.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {


        Timber.d("onMessageReceived. From: %s", remoteMessage.from)

        // Pushes with the "yamp" data key go to the YandexMetrica push SDK and skip all handling
        // below.
        if (remoteMessage.data.containsKey("yamp")) {
            MetricaMessagingService().processPush(this, remoteMessage)
        } else {

            DaggerAppComponent.builder()
                    .appComponent(App.app.appComponent)
                    .activityModule(ActivityModule(this))
                    .configModule(ConfigModule())
                    .appComponent(App.app.appComponent)
                    .statsModule(StatsModule())
                    .build()
                    .inject(this)

            analytics.trackEvent(ScreenType.PUSH, ActionType.RECEIVED)

            // The receive event is tracked before this check, so it is counted even when
            // notifications are off. RemoteConfigManager writes this preference from
            // price_change_notifications.
            if (!App.app.appComponent.appPreferences.getBoolean(PreferenceKey.NOTIFICATIONS_RC, true)) return


            if (remoteMessage.data.isNotEmpty()) {
                Timber.d("Message data payload: %s", remoteMessage.data)
                CrashReporter.log("Message data payload: " + remoteMessage.data)
            }


            remoteMessage.notification?.let {
                Timber.d("Message Notification Body: %s", it.body)
                CrashReporter.log("Message Notification Body: " + it.body)
            }

            // A push without an "id" entry produces no notification.
            val shop = Shop.Companion.fromCode(remoteMessage.data["shop"])
            val id = remoteMessage.data["id"]
            if (id != null) {
                val body = remoteMessage.data["body"]
                val title = remoteMessage.data["title"]
                val url = remoteMessage.data["imageurl"]


                // Only AliExpress items missing locally are prefetched before the notification is shown
                val single = if (shop == Shop.AliExpress) {
                    if (commonRepository.getItem(shop, id) == null)
                        aliexpressRepository.prefetchItemById(id)
                    else null
                } else {
                    null
                }

                // The image is downloaded before the prefetch is subscribed, so a slow download
                // delays both paths.
                pushImage = downloadBitmap(url)

                val bitmap = pushImage

                if (single == null) {
                    showNotification(shop, id, body, title, bitmap)
                } else {
                    // The notification waits for the prefetch to succeed, and the bitmap captured
                    // above is reused inside the callback.
                    single.compose(IoMainTransformer()).subscribe(
                            {
                                showNotification(shop, id, body, title, bitmap);
                            },
                            ErrorLogger
                    )
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // An unchanged token returns early, so no redundant sync is sent.
        if (token == App.app.appComponent.appPreferences.fcmToken)
            return
        // The new token is stored before syncUserSettings sends it.
        App.app.appComponent.appPreferences.fcmToken = token
        App.app.appComponent.syncRepository.syncUserSettings()
    }
}
