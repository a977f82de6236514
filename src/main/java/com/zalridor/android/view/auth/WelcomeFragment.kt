/*
 * Shows the closing welcome screen of the auth flow. The toolbar back icon and the done button
 * both finish the host activity instead of going back a fragment. The soft keyboard is dismissed
 * once the view is set up, which clears any keyboard left open by an earlier input screen.
 */
package com.zalridor.android.view.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import com.zalridor.android.view.base.BaseFragment

class WelcomeFragment : BaseFragment() {

    companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If nothing has focus, a new View stands in so there is still a window token to pass.
        imm.hideSoftInputFromWindow((activity?.currentFocus ?: View(requireActivity())).windowToken, 0)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener{
            activity?.finish()
        }
        requireView().findViewById<AppCompatButton>(R.id.buttonDone).setOnClickListener{
            activity?.finish()
        }
        hideKeyboard()
    }

    override fun initViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_auth_welcome
}
