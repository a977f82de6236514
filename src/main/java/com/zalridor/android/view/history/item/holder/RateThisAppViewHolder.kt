/*
 * Shows a three-stage "rate this app" row: a question panel that, when answered, slides out to
 * reveal either a positive or a negative follow-up panel. The constructor wires the question
 * buttons, and bind wires the four follow-up buttons and records that the row was shown. State
 * shared with the rest of the app lives in AppPreferences: clearing showRateApp stops the prompt,
 * and rateAppDeclined holds the time of the last decline. Every follow-up button notifies the
 * listener after its own work, so setListener should be called before the user can tap.
 */
package com.zalridor.android.view.history.item.holder

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.zalridor.android.R
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.analytics.AnalyticsTracker
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.events.EventParam
import com.zalridor.android.view.support.SupportActivity
import java.util.Calendar

class RateThisAppViewHolder(
        itemView: View,
        analytics: AnalyticsTracker,
        sharedPreferenceHelper: AppPreferences
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Called once the user has answered a follow-up question, so the owner can act on a finished
     * prompt.
     */
    interface RateThisAppListener {
        fun onActionTaken()
    }

    /**
     * Null until setListener is called; taps made while it is null still update preferences and
     * analytics but notify no one.
     */
    private var listener: RateThisAppListener? = null

    /**
     * Each call stamps rateAppSkipped with the current time, replaces the four follow-up click
     * listeners, and logs one display event.
     */
    fun bind(sharedPreferenceHelper: AppPreferences, analytics: AnalyticsTracker) {
        sharedPreferenceHelper.setLong(PreferenceKey.rateAppSkipped, Calendar.getInstance().timeInMillis)
        positiveYesButton.setOnClickListener {
            AppUtils.openInPlayStore(itemView.context)
            // Clearing showRateApp after opening the store keeps the prompt from coming back.
            sharedPreferenceHelper.setBoolean(PreferenceKey.showRateApp, false)
            listener?.onActionTaken()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "review_yes")
        }

        positiveNoButton.setOnClickListener {
            // Declining a review while liking the app follows the same two-strike rule as the
            // dislike button in init: a first decline only records the time.
            if (sharedPreferenceHelper.hasKey(PreferenceKey.rateAppDeclined)) {
                sharedPreferenceHelper.setBoolean(PreferenceKey.showRateApp, false)
            }
            sharedPreferenceHelper.setLong(PreferenceKey.rateAppDeclined, Calendar.getInstance().timeInMillis)
            listener?.onActionTaken()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "review_no")
        }
        negativeYesButton.setOnClickListener {
            val intent = Intent(itemView.context, SupportActivity::class.java)
            // The extra tells the support screen that it was opened from this prompt.
            intent.putExtra("OPENED_FROM_RATE_THIS_APP", true)
            itemView.context.startActivity(intent)
            listener?.onActionTaken()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "feedback_yes")
        }
        // Only notifies and logs; preferences are left unchanged, so the prompt can appear again.
        negativeNoButton.setOnClickListener {
            listener?.onActionTaken()
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "feedback_no")
        }
        analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "displayed")
        analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppDisplayed)
    }

    /**
     * These properties must stay above the init block, because Kotlin runs initializers in
     * declaration order and init reads them.
     */
    private val questionLayout: ViewGroup = itemView.findViewById(R.id.item_rate_this_app_question)
    private val positiveLayout: ViewGroup = itemView.findViewById(R.id.item_rate_this_app_positive)
    private val negativeLayout: ViewGroup = itemView.findViewById(R.id.item_rate_this_app_negative)

    /**
     * Both follow-up panels reuse the buttonYes and buttonNo ids, so each lookup is scoped to its
     * own panel to get the right button.
     */
    private val positiveNoButton: Button = positiveLayout.findViewById(R.id.buttonNo)
    private val negativeNoButton: Button = negativeLayout.findViewById(R.id.buttonNo)
    private val positiveYesButton: Button = positiveLayout.findViewById(R.id.buttonYes)
    private val negativeYesButton: Button = negativeLayout.findViewById(R.id.buttonYes)

    init {
        // The question panel's buttons are wired once here, using the constructor's analytics and
        // preferences rather than the ones passed to bind.
        questionLayout.findViewById<View>(R.id.buttonYes).setOnClickListener {
            val slide = Slide(Gravity.START)
            // Only the outgoing slide is shortened to 100 ms; the incoming panel uses Slide's
            // default duration.
            slide.duration = 100
            TransitionManager.beginDelayedTransition(questionLayout, slide)
            questionLayout.visibility = View.GONE
            val slideRight = Slide(Gravity.END)
            TransitionManager.beginDelayedTransition(positiveLayout, slideRight)
            positiveLayout.visibility = View.VISIBLE
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "like")
            analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppLike)
        }

        questionLayout.findViewById<View>(R.id.buttonNo).setOnClickListener {
            val slide = Slide(Gravity.START)
            slide.duration = 100
            TransitionManager.beginDelayedTransition(questionLayout, slide)
            questionLayout.visibility = View.GONE
            val slideRight = Slide(Gravity.END)
            TransitionManager.beginDelayedTransition(negativeLayout, slideRight)
            negativeLayout.visibility = View.VISIBLE
            analytics.logFirebaseEventWithString(AnalyticsEvent.rateThisApp, EventParam.value, "dislike")
            analytics.logFirebaseEvent(AnalyticsEvent.rateThisAppDislike)
            // Worked case: a first dislike finds no rateAppDeclined key, so only the timestamp is
            // written; a later dislike finds the key and also clears showRateApp.
            if (sharedPreferenceHelper.hasKey(PreferenceKey.rateAppDeclined)) {
                // Declined before: stop showing the prompt
                sharedPreferenceHelper.setBoolean(PreferenceKey.showRateApp, false)
            }
            sharedPreferenceHelper.setLong(PreferenceKey.rateAppDeclined, Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * Passing null detaches the current listener; only the latest listener is kept.
     */
    fun setListener(listener: RateThisAppListener?) {
        this.listener = listener
    }
}
