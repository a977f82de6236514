/*
 * Shows the confirmation screen after feedback is sent. The toolbar's back icon is hidden, so the
 * close button is the screen's own way out. The button calls close on the listener, or, when no
 * listener is set, on the host activity if it implements SupportCallbacks. If neither is
 * available, the tap does nothing.
 */
package com.zalridor.android.view.support

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import com.zalridor.android.view.base.BaseFragment

class SupportDoneFragment : BaseFragment() {

    /**
     * Set by SupportActivity; if it is unset, the host activity is used when it implements SupportCallbacks.
     */
    var listener: SupportCallbacks? = null

    override fun getLayoutId(): Int = R.layout.fragment_support_done

    override fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout)) {
            visibility = View.GONE
        }
        with(requireView().findViewById<TextView>(R.id.toolbarTitle)) {
            text = getStringById(R.string.settings_support)
        }
        with(requireView().findViewById<AppCompatButton>(R.id.closeButton)) {
            setOnClickListener {
                (listener ?: activity as? SupportCallbacks)?.close()
            }
        }
    }
}
