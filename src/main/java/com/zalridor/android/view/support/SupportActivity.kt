package com.zalridor.android.view.support

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.zalridor.android.R
import com.zalridor.android.data.aliexpress.SupportEmailSender
import com.zalridor.android.util.analytics.AnalyticsEvents
import com.zalridor.android.view.base.BaseActivity
import javax.inject.Inject

class SupportActivity : BaseActivity(), SupportCallbacks {

    @Inject
    lateinit var supportRepository: SupportEmailSender

    private var supportDoneFragment: SupportDoneFragment? = null

    private var openedFromRateThisApp: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_support

    override fun initViews() {
        component.inject(this)
    }

    override fun close() {
        finish()
    }

    override fun sendFeedback(subject: String, message: String, email: String) {
        // The repository takes email before message, unlike this method's parameter order.
        supportRepository.sendSupportEmail(subject, email, message)
        // Hiding the keyboard is best effort; a null service or no focused view throws and is
        // ignored, so the done screen still appears.
        try {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (ignore: Exception) {}
        // Only logged when the activity was started with OPENED_FROM_RATE_THIS_APP set to true.
        if (openedFromRateThisApp) {
            analytics.logEventWithParam(AnalyticsEvents.AnalyticsEvent.rateThisApp, AnalyticsEvents.EventParam.value, "feedback_sent")
        }
        // Once this is non-null, onBackPressed finishes the activity instead of stepping back.
        supportDoneFragment = SupportDoneFragment().apply {
            listener = this@SupportActivity
        }
        with(N().j()) {
            u(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            r(R.id.container, supportDoneFragment!!)
            i()
        }
    }

    public override fun onBackPressed() {
        // Once the done screen is shown, back closes the whole support flow
        if (supportDoneFragment != null) {
            finish()
        } else if (N().c0()  > 0) {
            N().F0()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.logEvent(AnalyticsEvents.AnalyticsEvent.supportOpened)
        // Read once at creation; a missing extra defaults to false.
        openedFromRateThisApp = intent.getBooleanExtra(OPENED_FROM_RATE_THIS_APP, false)
        val supportSubjectFragment = SupportSubjectFragment()
        supportSubjectFragment.listener = this
        with(N().j()) {
            u(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            b(R.id.container, supportSubjectFragment)
            i()
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreen("SupportActivity", "SupportActivity")
    }

    override fun openSupportFragment(subject: Int) {
        val fragment = SupportFragment.newInstance(subject)
        fragment.listener = this
        with(N().j()) {
            u(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            r(R.id.container, fragment)
            g("SupportFragment")
            i()
        }
    }

    override fun popBackStack() {
        if (N().c0() > 0) {
            N().F0()
        }
    }

    companion object {

        /**
         * Intent extra key; callers must put a boolean under this exact name.
         */
        const val OPENED_FROM_RATE_THIS_APP: String = "OPENED_FROM_RATE_THIS_APP"
    }
}
