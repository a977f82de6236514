/*
 * Tells the user a confirmation link was sent to their email and offers a button to open their
 * mail. newInstance stores the address in the fragment arguments. onViewCreated reads it back to
 * fill the HTML description and to choose how the button opens mail. The toolbar back arrow pops
 * this screen off the activity's back stack.
 */
package com.zalridor.android.view.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.R
import com.zalridor.android.util.AppUtils
import com.zalridor.android.view.base.BaseFragment

class AuthConfirmEmailFragment : BaseFragment() {

    companion object {
        private const val EMAIL_EXTRA = "EMAIL_EXTRA"

        /**
         * The email travels in the arguments bundle, so the fragment can rebuild its text after
         * the system recreates it.
         */
        fun newInstance(email: String): AuthConfirmEmailFragment {
            return AuthConfirmEmailFragment().apply {
                arguments = Bundle().apply {
                    putString(EMAIL_EXTRA, email)
                }
            }
        }
    }

    private fun hideKeyboard() {
        // Uses the focused view's window token, or a new unattached View when nothing has focus.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((activity?.currentFocus ?: View(activity)).windowToken, 0)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).run {
            this.visibility = View.VISIBLE
            this.setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        view.findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.auth_fragment_sign_up)

        // A missing argument gives an empty address rather than null.
        val email = arguments?.getString(EMAIL_EXTRA).orEmpty()

        // The address is placed into an HTML-formatted string, parsed with the deprecated
        // one-argument Html.fromHtml (hence the suppression), and LinkMovementMethod makes any
        // links in it tappable.
        val descriptionContent = getString(R.string.auth_confirm_link_sent, email)
        val text: Spanned = Html.fromHtml(descriptionContent)
        view.findViewById<TextView>(R.id.textViewDescription).run {
            this.text = text
        }
        view.findViewById<TextView>(R.id.textViewDescription).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }

        view.findViewById<AppCompatButton>(R.id.openEmailButton).setOnClickListener {
            val providerUrl = AppUtils.getEmailProviderUrl(email)
            // A known webmail address opens in the browser and this screen stays. Otherwise a
            // generic mail app is launched and this screen is popped as well.
            if (providerUrl != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(providerUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(intent)
            } else {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(intent)
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        // Closes any soft keyboard still open when this screen appears.
        hideKeyboard()
    }

    /**
     * Needs no injection, unlike the activities.
     */
    override fun initViews() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_auth_confirm_your_email
}
