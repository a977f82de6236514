/*
 * Hosts the onboarding flow in R.id.container_instruction. In onCreate it shows either one
 * VideoInstructionFragment or a StartFragment and InstructionFragment pair. Those two report back
 * through StartListener and InstructionListener: start swaps the start screen for the slides,
 * onExitRequested swaps back, and cancel or onFinishRequested close the activity. Boarding
 * analytics go through settingsStore. The swapping callbacks depend on onCreate having built both
 * fragment fields on the non-video path.
 */
package com.zalridor.android.view.instruction

import android.content.Intent
import android.os.Bundle
import com.zalridor.android.R
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.ReferralLinkManager
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics2.AbTestValue
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.BaseActivity
import com.zalridor.android.view.navigation.NavigationActivity
import javax.inject.Inject

class InstructionActivity : BaseActivity(),
        StartFragment.StartListener,
        InstructionFragment.InstructionListener {

    /**
     * Filled by component.inject(this) in initViews.
     */
    @Inject
    lateinit var settings: ReferralLinkManager

    /**
     * Both fields are set only on the non-video path of onCreate and stay null otherwise; start
     * and onExitRequested dereference them with !!.
     */
    private var startFragment: StartFragment? = null
    private var slidesFragment: InstructionFragment? = null

    /******************************
     * From base activity class
     *******************************/
    override fun getLayoutId(): Int = R.layout.activity_instruction

    override fun initViews() {
        component.inject(this)
    }

    /******************************
     * StartFragment Listener
     *******************************/
    override fun cancel() {
        // When this activity is alone in its task, NavigationActivity is opened first so that
        // finishing still leaves a screen of the app.
        if(isTaskRoot) startActivity(Intent(this, NavigationActivity::class.java))
        finish()
    }

    override fun start() {
        val transaction = supportFragmentManager.beginTransaction()
        // Replace keeps only one of the two fragments in the container, and with no back stack
        // entry, Back does not return to the start screen through the fragment stack.
        transaction.replace(R.id.container_instruction, slidesFragment!!)
        transaction.commit()
    }

    /******************************
     * InstructionFragment Listener
     *******************************/
    override fun onExitRequested() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_instruction, startFragment!!)
        transaction.commit()
    }

    override fun onFinishRequested() {
        // Counted as a completed boarding, then the activity exits by the same task-root rule as
        // cancel.
        settingsStore.trackEvent(ScreenType.BOARDING, ActionType.COMPLETED)
        if(isTaskRoot) startActivity(Intent(this, NavigationActivity::class.java))
        finish()
    }

    /******************************
     * From Activity
     *******************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the presence of the extra is checked, never its value. The notification-open report
        // comes before the saved-state check, so it is sent on every creation that has the extra.
        if(intent.hasExtra("EXTRA_VIDEO_INSTRUCTION")) {
            settingsStore.reportNewUserInstructionAb(AbTestValue.notificationOpened)

            if (AppUtils.isRussianOrUkrainianLocale()) {
                // On recreation the fragment manager restores the video fragment that was added
                // earlier, so adding another would stack a duplicate.
                if (savedInstanceState != null) return
                settingsStore.reportNewUserInstructionAb(AbTestValue.videoInstructionShown)

                val videoFragment = VideoInstructionFragment()

                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.container_instruction, videoFragment)
                transaction.commit()

                return
            }
        }

        // New instances are made on every creation. On recreation they are not attached, because
        // the container keeps the restored fragment, so they serve only later swaps.
        startFragment = StartFragment()
        slidesFragment = InstructionFragment()

        if (savedInstanceState != null) return

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_instruction, startFragment!!)
        transaction.commit()

        // OPENED is tracked only on first creation, not after a configuration change.
        settingsStore.trackEvent(ScreenType.BOARDING, ActionType.OPENED)
    }


}
