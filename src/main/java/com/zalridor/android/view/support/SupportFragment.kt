/*
 * Runs the support form, in which the user enters an email and a message and sends them to the
 * host through the listener. newInstance stores a subject string resource in the arguments.
 * onViewCreated reads it into subjectRes and shows it, then wires the toolbar, the send button and
 * the focus listeners. The activate, validate and show helpers restyle the same views, so the last
 * one called decides how a field looks. When sending, subjectRes is resolved again in the "ru"
 * locale. The resulting subject, the message and the email go to listener.sendFeedback.
 */
package com.zalridor.android.view.support

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.zalridor.android.util.UrlUtils
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.custom.textView.EditTextTint
import java.util.Locale

class SupportFragment : BaseFragment() {

    /**
     * Host callback, either assigned from outside or picked up in onAttach. While it is null,
     * sending and tapping the subject do nothing.
     */
    var listener: SupportCallbacks? = null
    /**
     * Falls back to support_subject_1 when the arguments have no "SUBJECT". In that case the
     * subject text view keeps its layout text, but sending still resolves this default resource.
     */
    private var subjectRes: Int = R.string.support_subject_1

    companion object {
        /**
         * The "SUBJECT" key must match the key read in onViewCreated, or the passed subject is
         * ignored.
         */
        fun newInstance(subjectRes: Int) = SupportFragment().apply {
            arguments = Bundle().apply {
                putInt("SUBJECT", subjectRes)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After recreation the listener is taken from the host again.
        if (listener == null) listener = context as? SupportCallbacks
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_support
    }

    override fun initViews() {

    }

    /**
     * Focus-gained look for the message field: active background, plus the label in blue with the
     * placeholder text. All of these helpers do nothing while context is null, that is, while the
     * fragment is detached.
     */
    private fun activateMessageField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)

            requireView().findViewById<TextView>(R.id.textViewMessageWarn).setTextColor(ContextCompat.getColor(
                it,
                R.color.blue_01
            ))

            requireView().findViewById<TextView>(R.id.textViewMessageWarn).text = getString(R.string.support_message_placeholder)
            requireView().findViewById<TextView>(R.id.textViewMessageWarn).visibility = VISIBLE
        }
    }

    /**
     * Restores the neutral background. An empty field hides the label with INVISIBLE, which keeps
     * its space so the layout does not jump. Otherwise the label turns grey. The message focus
     * listener only calls this when there is text, so from that path the label always turns grey.
     */
    private fun validateMessageField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)

            if (requireView().findViewById<EditText>(R.id.editTextMessage).text.isEmpty()) {
                requireView().findViewById<TextView>(R.id.textViewMessageWarn).visibility = INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.textViewMessageWarn).setTextColor(ContextCompat.getColor(
                    it,
                    R.color.grey_03
                ))

                requireView().findViewById<TextView>(R.id.textViewMessageWarn).text = getString(R.string.support_message_placeholder)
                requireView().findViewById<TextView>(R.id.textViewMessageWarn).visibility = VISIBLE
            }
        }
    }

    /**
     * Besides the active styling, this hides the email check mark, so a check shown earlier
     * disappears while the user edits.
     */
    private fun activateEmailField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)

            requireView().findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(ContextCompat.getColor(
                it,
                R.color.blue_01
            ))

            requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(R.string.auth_placeholder_email)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.emailDone).visibility = GONE
        }
    }

    /**
     * Unlike the active state, a filled field's label shows R.string.email instead of the
     * placeholder. The check mark is always hidden here, so a valid blur must call showEmailDone
     * afterwards, as the focus listener does.
     */
    private fun validateEmailField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)

            if (requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty()) {
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(ContextCompat.getColor(
                    it,
                    R.color.grey_03
                ))

                requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(R.string.email)
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.emailDone).visibility = GONE
        }
    }

    private fun showEmailDone() {
        requireView().findViewById<ImageView>(R.id.emailDone).visibility = VISIBLE
    }

    /**
     * Warning background and a red label carrying the given message. The check is hidden so an
     * error and a check never show together.
     */
    private fun showEmailError(errorString: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)

            requireView().findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(ContextCompat.getColor(
                it,
                R.color.red_00
            ))

            requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(errorString)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.emailDone).visibility = GONE
        }
    }

    /**
     * Same as showEmailError but for the message field, which has no check mark to hide.
     */
    private fun showMessageError(errorString: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.messageLayout).background =
                ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)

            requireView().findViewById<TextView>(R.id.textViewMessageWarn).setTextColor(ContextCompat.getColor(
                it,
                R.color.red_00
            ))

            requireView().findViewById<TextView>(R.id.textViewMessageWarn).text = getString(errorString)
            requireView().findViewById<TextView>(R.id.textViewMessageWarn).visibility = VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.settings_support)

        // Only an explicit "SUBJECT" argument updates subjectRes, sets the label and shows the
        // subject check.
        arguments?.let {
            if (it.containsKey("SUBJECT")) {
                subjectRes = it.getInt("SUBJECT")
                requireView().findViewById<TextView>(R.id.textViewSubject).setText(subjectRes)
                requireView().findViewById<ImageView>(R.id.subjectDone).visibility = VISIBLE
            }
        }

        // The checks run in order and stop at the first failure. For example, an empty email with
        // an empty message shows only the empty-email error, and the message error appears on a
        // later tap once the email is valid.
        requireView().findViewById<AppCompatButton>(R.id.buttonSend).setOnClickListener {
            val email = requireView().findViewById<EditText>(R.id.editTextEmail).text.toString()
            val message = requireView().findViewById<EditText>(R.id.editTextMessage).text.toString()

            if (email.isEmpty()) {
                showEmailError(R.string.auth_warn_empty_email)
            } else if (!UrlUtils.isValidEmail(email)) {
                showEmailError(R.string.auth_invalid_email)
            } else if (message.isEmpty()) {
                showMessageError(R.string.support_message_placeholder)
            } else {
                // The label's text is used only below API 17. From API 17 on, it is replaced by
                // subjectRes resolved in Russian, so the sent subject can differ from what is
                // displayed.
                var subject: String = requireView().findViewById<TextView>(R.id.textViewSubject).text.toString()
                // Where supported, the subject is sent in Russian regardless of the UI language
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    subject = getLocalizedString(requireActivity(), subjectRes, "ru")
                }
                listener?.sendFeedback(subject, message, email)
            }
        }

        // Losing focus runs the same email checks as send. For example, leaving "a@b" shows
        // auth_invalid_email if UrlUtils rejects it, while a valid address gets the neutral style
        // plus the check.
        requireView().findViewById<EditText>(R.id.editTextEmail).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    activateEmailField()
                } else {
                    if (requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty()) {
                        showEmailError(R.string.auth_warn_empty_email)
                    } else if (!UrlUtils.isValidEmail(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())) {
                        showEmailError(R.string.auth_invalid_email)
                    } else {
                        validateEmailField()
                        showEmailDone()
                    }
                }
            }
        }

        // Losing focus with an empty message reuses the placeholder string as the error text,
        // shown in red.
        requireView().findViewById<EditText>(R.id.editTextMessage).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    activateMessageField()
                } else {
                    if (requireView().findViewById<EditText>(R.id.editTextMessage).text.isEmpty()) {
                        showMessageError(R.string.support_message_placeholder)
                    } else {
                        validateMessageField()
                    }
                }
            }
        }

        // Tapping the subject asks the host to pop the back stack, which returns to wherever the
        // subject was chosen.
        requireView().findViewById<TextView>(R.id.textViewSubject).setOnClickListener {
            listener?.popBackStack()
        }

        // If tinting fails, the error is only logged, and both inputs keep their default tint.
        try {
            EditTextTint.applyColor(requireView().findViewById<EditText>(R.id.editTextEmail), ContextCompat.getColor(requireContext(),
                R.color.black_01
            ))
            EditTextTint.applyColor(requireView().findViewById<EditText>(R.id.editTextMessage), ContextCompat.getColor(requireContext(),
                R.color.black_01
            ))
        } catch (error: EditTextTint.EditTextTintError) {
            error.printStackTrace()
        }
    }

    /**
     * Copies the activity's configuration so its own resources stay unchanged, sets the requested
     * locale and builds a separate context from it. The id is then resolved in that context. For
     * "ru" this yields the Russian string, or the default one if the resource has no Russian
     * version.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun getLocalizedString(context: Activity, id: Int, locale: String): String {
        var conf: Configuration = context.getResources().getConfiguration()
        conf = Configuration(conf)
        conf.setLocale(Locale(locale))
        val localizedContext: Context? = context.createConfigurationContext(conf)
        return localizedContext!!.getResources().getString(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
