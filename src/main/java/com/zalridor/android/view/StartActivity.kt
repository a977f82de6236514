/*
 * Routes each launch from onResume and then finishes. Plain text shared from another app is
 * reduced to a URL and, for a recognized shop, opened in ItemActivity over NavigationActivity. A
 * zalridor.com/item/<digits> link or an email-confirm link with a secret opens ItemActivity or
 * AuthActivity over NavigationActivity, while route=sales only marks navigationIntent to open
 * sales. Other launches wait for RemoteConfigManager.fetchTask to complete, then open the
 * instruction stack on a first launch or navigationIntent otherwise. fetchListenerAdded and the
 * FIRST_LAUNCH preference carry state across repeated resumes.
 */
package com.zalridor.android.view

import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zalridor.android.App
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalridor.android.R
import com.zalridor.android.data.NotificationWorker
import com.zalridor.android.data.aliexpress.InstallTracker
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.Shop
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.util.firebase.RemoteConfigManager
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.view.auth.AuthActivity
import com.zalridor.android.view.base.BaseActivity
import com.zalridor.android.view.instruction.InstructionActivity
import com.zalridor.android.view.item.ItemActivity
import com.zalridor.android.view.item.ItemOpenType
import com.zalridor.android.view.item.ItemSource
import com.zalridor.android.view.navigation.NavigationActivity
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StartActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_start

    @Inject
    lateinit var statisticsRepository: InstallTracker

    /**
     * Set when a completion listener is attached to RemoteConfigManager.fetchTask, so repeated
     * resumes before the fetch finishes do not attach a second one that would start the next
     * screen twice.
     */
    private var fetchListenerAdded = false

    /**
     * Builds NavigationActivity's parent stack, then NavigationActivity, then InstructionActivity
     * on top, so Back from the instruction screen lands in navigation rather than leaving the app.
     */
    private fun startTaskStack() {
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(NavigationActivity::class.java)
        stackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
        stackBuilder.addNextIntent(Intent(this, InstructionActivity::class.java))
        stackBuilder.startActivities()
    }

    override fun initViews() {
        // statisticsRepository is lateinit and set only by this call; reading it in onResume
        // before injection would throw UninitializedPropertyAccessException.
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
    }

    override fun onStop() {
        super.onStop()
        // Activity-scoped fetch listeners are removed at stop, so the next resume adds one again.
        fetchListenerAdded = false
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // All routing below re-runs on every resume, reading the intent the activity currently
        // holds.
        val action: String? = intent?.action
        val data: Uri? = intent?.data
        val sharedText = intent?.getStringExtra(Intent.EXTRA_TEXT)

        // Only VIEW intents with the "zalridor" scheme are passed to install tracking.
        if (Intent.ACTION_VIEW == action && data?.scheme == "zalridor") {
            statisticsRepository.trackInstallIntent(intent)
            statisticsRepository.sendInstallStat()
        }

        if (sharedText != null && intent?.type == "text/plain") {
            Timber.d("Zalridor opened from side app")
            CrashReporter.log("sharedText is $sharedText")
            CrashReporter.log("Intent.EXTRA_TEXT is $sharedText")
            // extractUrl may give null; a null url is still passed to trackUrl and then makes shop
            // null, which takes the invalid-link path.
            var url = AppUtils.extractUrl(sharedText)
            CrashReporter.log("getSmallUrlFromText returned $url")

            // Removes only the substring, so "...?fromSns=ZalriDor" becomes "...?" and the
            // separator before it stays.
            if (url != null && url.contains("fromSns=ZalriDor")) {
                url = url.replace("fromSns=ZalriDor", "")
            }

            App.app.dataManager.trackUrl(url)

            // This local intent shadows the activity's intent for the rest of the block, so the
            // putInto and putExtra calls below fill the ItemActivity intent, not the launch
            // intent.
            val intent = Intent(this, ItemActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val shop = url?.let { AppUtils.getStoreFromUrl(it) }
            // Reached when url is null or getStoreFromUrl does not recognize it. This path returns
            // before FIRST_LAUNCH is written, so the flag keeps its value and a later plain launch
            // can still show the instruction stack.
            if (shop == null) {
                settingsStore.logFirebaseEventWithString(AnalyticsEvent.invalidLink, EventParam.url, url)
                startActivity(Intent(this, NavigationActivity::class.java))
                finish()
                return
            } else
                when (shop) {
                    Shop.AliExpress -> {
                        var id: String? = null
                        if (sharedText.contains("| ")) {
                            id = sharedText.substringAfter("| ").substringBefore("\n")
                        }

                        // Fields are set on the shared enum constant, which puts them into the
                        // intent with its ordinal.
                        val itemSource = ItemSource.URL
                        itemSource.shop = Shop.AliExpress
                        itemSource.url = url
                        itemSource.itemName = id
                        itemSource.putInto(intent)
                        val openType = ItemOpenType.SHOP
                        openType.isEnabled = true
                        // The open type travels as an ordinal under the class-name key, so
                        // reordering ItemOpenType constants would change which type is read back.
                        intent.putExtra(ItemOpenType::class.java.name, openType.ordinal)
                    }
                    Shop.GearBest -> {
                        // Unlike the AliExpress branch, no item name is parsed from the shared
                        // text here.
                        settingsStore.logFirebaseEvent(AnalyticsEvent.openedFromGearbest)
                        val itemSource = ItemSource.URL
                        itemSource.shop = Shop.GearBest
                        itemSource.url = url
                        itemSource.putInto(intent)
                        val openType = ItemOpenType.SHOP
                        openType.isEnabled = true
                        intent.putExtra(ItemOpenType::class.java.name, openType.ordinal)
                    }
                    else -> {
                    }
                }

            // NavigationActivity sits under the item screen, so Back from the item returns to
            // navigation.
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addParentStack(NavigationActivity::class.java)
            stackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
            // Push the content Intent onto the stack.
            stackBuilder.addNextIntent(intent)
            stackBuilder.startActivities()

            finish()

            // finish() does not stop this method, so the write still runs; opening a shared link
            // counts as completing the first launch and the instruction stack is skipped later.
            dataRepository.setBoolean(PreferenceKey.FIRST_LAUNCH, false)

            return
        }

        val navigationIntent = Intent(this, NavigationActivity::class.java)

        // The sales extra is read only through navigationIntent, which is started only when
        // FIRST_LAUNCH is false; on a first launch the instruction stack opens and route=sales has
        // no effect.
        if (data?.getQueryParameter("route") == "sales") {
            navigationIntent.putExtra(NavigationActivity.EXTRA_OPEN_SALES, true)
        } else if (data?.toString()?.contains("zalridor.com/item/") == true) {
            // The lookbehind takes the digits right after "zalridor.com/item/", e.g.
            // ".../item/12345?x=1" gives 12345. No digits, or a value too large for Long, give
            // null, and the launch continues as a normal start.
            val regex = "(?<=zalridor\\.com\\/item\\/)\\d+".toRegex()
            val itemId = regex.find(data.toString())?.value?.toLongOrNull()
            if (itemId != null) {
                val intent = Intent(this, ItemActivity::class.java)
                val itemSource = ItemSource.LOCAL
                itemSource.shop = Shop.AliExpress
                // The id goes through Long, so "/item/0042" is passed on as "42".
                itemSource.id = itemId.toString()
                itemSource.putInto(intent)
                intent.putExtra(ItemOpenType::class.java.name, ItemOpenType.APPLINK.ordinal)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val stackBuilder = TaskStackBuilder.create(this)
                stackBuilder.addParentStack(NavigationActivity::class.java)
                stackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
                // Push the content Intent onto the stack.
                stackBuilder.addNextIntent(intent)
                stackBuilder.startActivities()

                finish()
                return
            }
        } else if (data?.toString()?.contains("authorization/templates/email_confirm") == true) {
            // A logged-in user, or a link with no secret, falls through to the normal start below
            // with no extra on navigationIntent.
            if (!App.app.appComponent.authManager.isLoggedIn) {
                val secret = intent?.data?.getQueryParameter("secret")

                if (secret != null) {
                    val stackBuilder = TaskStackBuilder.create(this)
                    stackBuilder.addParentStack(NavigationActivity::class.java)
                    stackBuilder.addNextIntent(Intent(this, NavigationActivity::class.java))
                    stackBuilder.addNextIntent(Intent(this, AuthActivity::class.java).apply {
                        // The secret is passed under the literal key "EXTRA_SECRET".
                        putExtra("EXTRA_SECRET", secret)
                    })
                    stackBuilder.startActivities()

                    finish()
                    return
                }
            }
        } else {
            // Only a launch with no data counts as an icon open; a link that matched none of the
            // cases above logs nothing and continues as a normal start.
            if (data == null) {
                Timber.d("APP_OPENED_VIA_ICON")
                settingsStore.logFirebaseEvent(AnalyticsEvent.appOpenedViaIcon)
            }
        }

        // Leave the start screen only once the remote config fetch has completed
        if (dataRepository.getBoolean(PreferenceKey.FIRST_LAUNCH, true)) {
            // A new user who opens no item within a day gets the instruction notification.
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(NotificationWorker::class.java).setInitialDelay(1, TimeUnit.DAYS).build())
            if (RemoteConfigManager.fetchTask?.isComplete == true) {
                startTaskStack()
                finish()
            } else if (!fetchListenerAdded) {
                fetchListenerAdded = true
                // The listener is tied to this activity and runs when the fetch finishes, whether
                // it succeeded or failed, so a failed fetch still leaves the start screen.
                RemoteConfigManager.fetchTask?.addOnCompleteListener(this) {
                    startTaskStack()
                    finish()
                }
            }
        } else {
            if (RemoteConfigManager.fetchTask?.isComplete == true) {
                // navigationIntent may carry EXTRA_OPEN_SALES from the route check above.
                startActivity(navigationIntent)
                finish()
            } else if (!fetchListenerAdded) {
                fetchListenerAdded = true
                RemoteConfigManager.fetchTask?.addOnCompleteListener(this) {
                    startActivity(navigationIntent)
                    finish()
                }
            }
        }
        // Cleared synchronously, possibly before a deferred listener runs. The listener's branch
        // was already chosen, so it still opens the instruction stack; if the activity stops
        // first, the listener is dropped and the next resume opens navigationIntent instead.
        dataRepository.setBoolean(PreferenceKey.FIRST_LAUNCH, false)
    }
}
