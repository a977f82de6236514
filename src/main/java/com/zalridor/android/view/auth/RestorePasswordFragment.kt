/*
 * Lets the user ask for a password reset by email and then shows a confirmation screen. An email
 * passed in through newInstance fills the field at start. Losing focus checks the field, and the
 * three state helpers set its background, hint text and checkmark. The restore button runs the
 * same checks, sends the address to the repository and swaps the form for the done panel. The done
 * button opens the mail provider's page or a mail app. Every view lookup goes through
 * requireView(), so handlers must only run while the fragment's view exists.
 */
package com.zalridor.android.view.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.zalridor.android.data.aliexpress.ZalridorRepository
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.UrlUtils
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.custom.textView.EditTextTint
import javax.inject.Inject

/**
 * Bundle key written by newInstance and read back in onViewCreated to prefill the field.
 */
private const val EMAIL_EXTRA = "EMAIL_EXTRA"

class RestorePasswordFragment : BaseFragment() {

    @Inject
    lateinit var authRepository: ZalridorRepository

    companion object {

        /**
         * A null email is stored as is, and setText later shows it as an empty field.
         */
        fun newInstance(email: String?): RestorePasswordFragment {
            val fragment = RestorePasswordFragment()
            val bundle = Bundle()
            bundle.putString(EMAIL_EXTRA, email)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        // Fills authRepository through the component, and reading that lateinit field before this
        // throws UninitializedPropertyAccessException.
        component.inject(this)
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener{
            // Back goes to the previous fragment on the back stack and leaves the host activity
            // open.
            activity?.supportFragmentManager?.popBackStack()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.auth_fragment_restore_password)

        // Arguments are null when the fragment is built without newInstance, and then the field
        // keeps its layout text.
        arguments?.let {
            requireView().findViewById<EditText>(R.id.editTextEmail).setText(it.getString(EMAIL_EXTRA))
        }

        requireView().findViewById<EditText>(R.id.editTextEmail).setOnFocusChangeListener{ _, isFocused ->
            if (isFocused) {
                showEmailFocused()
            } else {
                // Emptiness is checked first, so a blank field gets the empty-email message and
                // not the invalid-format one.
                when {
                    requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty() -> showEmailWarning(R.string.auth_warn_empty_email)
                    !UrlUtils.isValidEmail(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString()) -> showEmailWarning(R.string.auth_invalid_email)
                    else -> {
                        // resetEmailState hides the checkmark along with the warning, so
                        // showEmailDone must come after it to leave the checkmark shown.
                        resetEmailState()
                        showEmailDone()
                    }
                }
            }
        }

        // Opens the mail provider's page if one is known for the address, otherwise the default mail app
        requireView().findViewById<AppCompatButton>(R.id.buttonDone).setOnClickListener{
            // The address is used here with its spaces kept, unlike in sendRestoreRequest; a null
            // provider URL falls through to the elvis branch.
            AppUtils.getEmailProviderUrl(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())?.let {
                val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(mIntent)
            } ?: let {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity?.startActivity(intent)
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        // A tint failure is only logged, and the field stays usable with its default colours.
        try {
            EditTextTint.setColorTint(requireView().findViewById<EditText>(R.id.editTextEmail), ContextCompat.getColor(requireContext(), R.color.black_01))
        } catch (e: EditTextTint.EditTextTintError) {
            e.printStackTrace()
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonRestore).setOnClickListener{
            sendRestoreRequest()
        }
    }

    /**
     * Checks again on click because the user can press restore without the field ever losing
     * focus.
     */
    fun sendRestoreRequest() {
        when {
            requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty() ->
                showEmailWarning(R.string.auth_warn_empty_email)
            !UrlUtils.isValidEmail(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString()) -> {
                showEmailWarning(R.string.auth_invalid_email)
            }
            else -> {
                val email = requireView().findViewById<EditText>(R.id.editTextEmail).text.toString().replace(Regex(" "), "")
                authRepository.resetPassword(email)
                (activity as AuthActivity?)?.progressDialogHolder?.show()

                // The confirmation shows the raw field text, spaces included, not the stripped
                // address sent to the repository.
                val messageHtml = getString(R.string.auth_restore_password_sent, requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())
                val message = Html.fromHtml(messageHtml)
                requireView().findViewById<TextView>(R.id.textViewDescriptionDone).text = message
                // LinkMovementMethod makes links in the parsed HTML clickable.
                requireView().findViewById<TextView>(R.id.textViewDescriptionDone).movementMethod = LinkMovementMethod.getInstance()
                // INVISIBLE hides the form but keeps its space in the layout, while the done panel
                // takes its place.
                requireView().findViewById<ConstraintLayout>(R.id.mainContainer).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.doneContainer).visibility = View.VISIBLE
                (activity as AuthActivity?)?.progressDialogHolder?.hide()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_auth_restore

    /**
     * The active look reuses the warning label as a blue hint and hides the checkmark.
     */
    private fun showEmailFocused() {
        // All three state helpers skip silently when the fragment has no context.
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(ContextCompat.getColor(it, R.color.blue_01))
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(R.string.auth_placeholder_email)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }

    private fun showEmailDone() {
        requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.VISIBLE
    }

    private fun resetEmailState() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }

    /**
     * textRes must be a string resource id, because it goes straight to getString.
     */
    private fun showEmailWarning(textRes: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(ContextCompat.getColor(it, R.color.red_00))
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(textRes)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }
}
