/*
 * Asks the user for consent to data collection. It has two exits: the close icon records a decline
 * and the confirm button records consent. Both exits report the choice as an analytics event,
 * clear the repository flag that asks for this screen, and finish the activity. Only confirmation
 * grants the collection permission and turns on app-wide tracking. setupPolicyLinks makes the
 * licence and privacy text tappable and wires the confirm button.
 */
package com.zalridor.android.view.analyticsPermission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent
import com.zalridor.android.view.base.BaseActivity

class AnalyticsPermissionActivity : BaseActivity() {

    /**
     * Declining leaves isHavePermissionToCollectUserInfo unchanged, so only the request flag is
     * cleared.
     */
    private fun bindDeclineButton() {
        findViewById<ImageView>(R.id.closeButton).setOnClickListener { // decline
            settingsStore.reportYandexEventParam(AnalyticsEvent.gdprRequest, AbTestValue.gdprRequestClosed)
            dataRepository.setNeedShowingGdprPermissionScreen(false)
            finish() }
    }

    override fun initViews() {
        component().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDeclineButton()
        setupPolicyLinks()
    }

    override fun getLayoutId(): Int = R.layout.activity_analytics_permission

    private fun setupPolicyLinks() {
        val spanColor = ContextCompat.getColor(this, R.color.blue_01)
        // Both spans go on the same agreementText view, one for each string segment, and each
        // opens its own page.
        LinkSpan.linkify(findViewById(R.id.agreementText), getString(R.string.screen_gdpr_privacy_segment_agreement), spanColor, object : LinkSpan.SpanClickListener {
            override fun onSpanClick() = launchViewIntent("https://price-tracker.example/en/license.html")
        })
        LinkSpan.linkify(findViewById(R.id.agreementText), getString(R.string.screen_gdpr_privacy_segment_policy), spanColor, object : LinkSpan.SpanClickListener {
            override fun onSpanClick() = launchViewIntent("https://price-tracker.example/privacy.html")
        })

        findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener { confirmGdpr() }
    }

    /**
     * The choice is stored in dataRepository before tracking is enabled on the app instance and
     * the screen is closed.
     */
    private fun confirmGdpr() {
        settingsStore.reportYandexEventParam(AnalyticsEvent.gdprRequest, AbTestValue.gdprRequestConfirmed)
        dataRepository.setNeedShowingGdprPermissionScreen(false)
        dataRepository.isHavePermissionToCollectUserInfo = true
        App.getInstance().enableTracking(this)
        finish()
    }

    private fun launchViewIntent(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
