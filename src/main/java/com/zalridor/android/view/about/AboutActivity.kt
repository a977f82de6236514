package com.zalridor.android.view.about

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.BaseActivity
import java.util.Calendar

class AboutActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    private fun showCopyrightYear() {
        // The end year comes from the device clock and default time zone each time the screen is
        // created, so only the start year is fixed in the string.
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        findViewById<TextView>(R.id.copyrightText).text = "© 2016-$currentYear PriceTracker.example"
    }

    /**
     * Each icon and its label are wired as a pair to the same address, so changing a link means
     * editing both listeners.
     */
    private fun bindLinkClicks() {
        findViewById<ImageView>(R.id.chromeExtensionIcon).setOnClickListener { launchViewIntent("https://chrome.google.com/webstore/detail/price-tracker/abcdefghijklmnopabcdefghijklmnop") }
        findViewById<TextView>(R.id.chromeExtensionText).setOnClickListener {
            launchViewIntent("https://chrome.google.com/webstore/detail/price-tracker/abcdefghijklmnopabcdefghijklmnop")
        }
        findViewById<ImageView>(R.id.webStoreExtensionIcon).setOnClickListener { launchViewIntent("https://chrome.google.com/webstore/detail/price-tracker/abcdefghijklmnopabcdefghijklmnop") }
        findViewById<TextView>(R.id.webStoreExtensionText).setOnClickListener {
            launchViewIntent("https://chrome.google.com/webstore/detail/price-tracker/abcdefghijklmnopabcdefghijklmnop")
        }
        findViewById<ImageView>(R.id.operaExtensionIcon).setOnClickListener {
            launchViewIntent("https://addons.opera.com/ru/extensions/details/price-tracker/")
        }
        findViewById<TextView>(R.id.operaExtensionText).setOnClickListener {
            launchViewIntent("https://addons.opera.com/ru/extensions/details/price-tracker/")
        }
        findViewById<ImageView>(R.id.androidAppIcon).setOnClickListener {
            launchViewIntent("https://play.google.com/store/apps/details?id=com.example.pricetracker")
        }
        findViewById<TextView>(R.id.androidAppText).setOnClickListener {
            launchViewIntent("https://play.google.com/store/apps/details?id=com.example.pricetracker")
        }
        findViewById<ImageView>(R.id.iosAppIcon).setOnClickListener {
            launchViewIntent("https://apps.apple.com/ru/app/price-tracker/id1000000000")
        }
        findViewById<TextView>(R.id.iosAppText).setOnClickListener {
            launchViewIntent("https://apps.apple.com/ru/app/price-tracker/id1000000000")
        }
        findViewById<ImageView>(R.id.websiteIcon).setOnClickListener { launchViewIntent("https://price-tracker.example") }
        findViewById<TextView>(R.id.websiteText).setOnClickListener { launchViewIntent("https://price-tracker.example") }
        findViewById<ImageView>(R.id.telegramBotIcon).setOnClickListener { launchViewIntent("https://t.me/PriceTrackerBot") }
        findViewById<TextView>(R.id.telegramBotText).setOnClickListener { launchViewIntent("https://t.me/PriceTrackerBot") }
        // The community button is the only target here without a matching icon and label pair.
        findViewById<AppCompatButton>(R.id.joinCommunityButton).setOnClickListener { launchViewIntent("https://t.me/PriceTrackerCommunity") }
    }

    /**
     * Fills this activity's injected members through the component; onCreate reads settingsStore
     * right after super.onCreate, so injection must be done by then.
     */
    override fun initViews() {
        component().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation after a configuration change, so one visit
        // can log more than one opening.
        settingsStore.trackEvent(ScreenType.ABOUT, ActionType.OPENED)

        // The toolbar's left icon is hidden by default in the shared layout; here it is shown and
        // closes the activity instead of navigating up.
        findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).run {
            this.visibility = View.VISIBLE
            this.setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.settings_about)
        // The search area of the shared toolbar has no use on this screen.
        findViewById<RelativeLayout>(R.id.toolbarSearchLayout).visibility = View.GONE

        // Views are looked up only after super.onCreate, where the layout from getLayoutId has to
        // be in place for findViewById to find them.
        bindLinkClicks()
        showCopyrightYear()
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    /**
     * Hands the URL to whatever installed app claims it, such as a browser or a store or messaging
     * app.
     */
    private fun launchViewIntent(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
