/*
 * Shows the first onboarding screen with a start and a cancel button and passes each press to the
 * host activity through StartListener. The host is captured in onAttach, and a cancel press also
 * logs a boarding CANCELLED event before handing off.
 */
package com.zalridor.android.view.instruction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType

class StartFragment : Fragment() {

    private var listener: StartListener? = null

    // From Fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement StartListener; any other context makes this cast throw
        // ClassCastException.
        listener = context as StartListener?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.instr_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<AppCompatButton>(R.id.buttonStart).setOnClickListener {
            // With no listener attached, the press does nothing.
            listener?.start()
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener {
            // Logged before cancel is called, so the event is recorded before the host finishes.
            App.app.appComponent.analyticsTracker.trackEvent(ScreenType.BOARDING, ActionType.CANCELLED)
            listener?.cancel()
        }
    }


    /**
     * Listener for controller interface.
     */
    interface StartListener {

        /**Finish instruction process.*/
        fun cancel()

        /**Show instruction slides.*/
        fun start()

    }

}
