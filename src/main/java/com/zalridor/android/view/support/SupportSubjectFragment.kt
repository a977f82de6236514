/*
 * Shows a list of six support subjects. A tap on a row passes that row's string resource to
 * listener.openSupportFragment and colours its label blue. The listener is either set from outside
 * or taken from the host in onAttach. No selection state is kept beyond the text colour of the
 * tapped row.
 */
package com.zalridor.android.view.support

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.zalridor.android.view.base.BaseFragment

class SupportSubjectFragment : BaseFragment() {

    /**
     * While this is null, row taps only recolour the label, and no subject reaches the host.
     */
    var listener: SupportCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After recreation the listener is taken from the host again.
        if (listener == null) listener = context as? SupportCallbacks
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_support_subject
    }

    override fun initViews() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = VISIBLE
        // The back icon delegates to the activity's back handling instead of going through the
        // listener.
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.settings_support)

        // Each row uses the same pattern with its own resource: first the host is notified, then
        // the label turns blue. The colour change uses requireContext, so a click after detachment
        // would throw at that point.
        requireView().findViewById<ConstraintLayout>(R.id.layoutSubject1).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_1)
            requireView().findViewById<TextView>(R.id.textViewSubject1).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSubject2).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_2)
            requireView().findViewById<TextView>(R.id.textViewSubject2).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSubject3).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_3)
            requireView().findViewById<TextView>(R.id.textViewSubject3).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSubject4).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_4)
            requireView().findViewById<TextView>(R.id.textViewSubject4).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSubject5).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_5)
            requireView().findViewById<TextView>(R.id.textViewSubject5).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }

        // The "other" row follows the same pattern, with support_subject_other as the identifier
        // handed to the host.
        requireView().findViewById<ConstraintLayout>(R.id.layoutSubjectOther).setOnClickListener {
            listener?.openSupportFragment(R.string.support_subject_other)
            requireView().findViewById<TextView>(R.id.textViewSubjectOther).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_01))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
