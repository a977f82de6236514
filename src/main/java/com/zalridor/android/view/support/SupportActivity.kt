/*
 * Hosts the support flow's fragments in R.id.container and serves as their SupportCallbacks.
 * onCreate adds the subject screen on first creation only. openSupportFragment replaces it with a
 * SupportFragment for the chosen subject and pushes a back-stack entry. sendFeedback passes the
 * message to SupportEmailSender, hides the keyboard and swaps in SupportDoneFragment. Once that
 * done screen exists, the supportDoneFragment field makes back finish the activity, and the
 * rate-this-app flag from the launching intent adds an analytics event when feedback is sent.
 */
package com.zalridor.android.view.support

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.zalridor.android.R
import com.zalridor.android.data.aliexpress.SupportEmailSender
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.base.BaseActivity
import javax.inject.Inject

class SupportActivity : BaseActivity(), SupportCallbacks {

    /**
     * Filled by component.inject(this) in initViews.
     */
    @Inject
    lateinit var supportRepository: SupportEmailSender

    private var supportDoneFragment: SupportDoneFragment? = null

    /**
     * Read from the OPENED_FROM_RATE_THIS_APP extra in onCreate on every creation, including
     * re-creation.
     */
    private var openedFromRateThisApp: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_support

    override fun initViews() {
        component.inject(this)
    }

    override fun close() {
        finish()
    }

    override fun sendFeedback(subject: String, message: String, email: String) {
        // The sender takes the email before the message, which is the reverse of this method's
        // parameter order.
        supportRepository.sendSupportEmail(subject, email, message)
        // Hiding the keyboard is best effort: if no view has focus, currentFocus!! throws, the
        // catch swallows the exception, and the flow goes on.
        try {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (ignore: Exception) {}
        if (openedFromRateThisApp) {
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "feedback_sent")
        }
        supportDoneFragment = SupportDoneFragment().apply {
            listener = this@SupportActivity
        }
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            // The done screen is committed without a back-stack entry, so back from it is handled
            // by the supportDoneFragment check rather than by a pop.
            replace(R.id.container, supportDoneFragment!!)
            commit()
        }
    }

    public override fun onBackPressed() {
        // Once the done screen is shown, back closes the whole support flow
        if (supportDoneFragment != null) {
            finish()
        } else if (supportFragmentManager.backStackEntryCount  > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.logFirebaseEvent(AnalyticsEvent.supportOpened)
        openedFromRateThisApp = intent.getBooleanExtra(OPENED_FROM_RATE_THIS_APP, false)
        // After re-creation the fragment manager restores the existing fragments, so adding the
        // subject screen again would stack a duplicate.
        if (savedInstanceState != null) return
        val supportSubjectFragment = SupportSubjectFragment()
        supportSubjectFragment.listener = this
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            // No back-stack entry is added here, so the subject screen is the base, and back from
            // it falls through to super.onBackPressed.
            add(R.id.container, supportSubjectFragment)
            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreenView("SupportActivity", "SupportActivity")
    }

    override fun openSupportFragment(subject: Int) {
        val fragment = SupportFragment.newInstance(subject)
        fragment.listener = this
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            replace(R.id.container, fragment)
            // This entry lets back, or the popBackStack callback, return to the subject screen.
            addToBackStack("SupportFragment")
            commit()
        }
    }

    /**
     * Does nothing on an empty stack, so this callback never closes the activity.
     */
    override fun popBackStack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
    }

    companion object {

        const val OPENED_FROM_RATE_THIS_APP: String = "OPENED_FROM_RATE_THIS_APP"
    }
}
