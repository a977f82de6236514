/*
 * Drives an email-and-password sign-in screen hosted by AuthActivity, checking both fields locally
 * before sending the credentials through the injected interactor. Focus changes and server errors
 * go through a small set of helpers that restyle each field's frame, warning label and check icon.
 * The warning label's current text then decides what a tap on it does: opening registration, email
 * confirmation or password recovery on top of this screen. A successful sign-in logs the user in
 * through the auth manager, returns RESULT_OK and finishes the activity. onResume posts a delayed
 * keyboard task that onPause cancels, and onPause also dismisses the progress dialog.
 */
package com.zalridor.android.view.auth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalridor.android.R
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.auth.provider.ProviderType
import com.zalridor.android.data.source.remote.model.auth.AuthResponse
import com.zalridor.android.data.source.remote.model.auth.BaseResponse
import com.zalridor.android.model.AuthUserBuilder
import com.zalridor.android.util.UrlUtils
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.custom.textView.EditTextTint
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.HttpException
import javax.inject.Inject

class AuthEmailFragment : BaseFragment() {

    /**
     * Filled, like authManager, by component.inject in initViews, so neither may be used before
     * that call has run.
     */
    @Inject
    lateinit var interactor: AuthInteractor

    @Inject
    lateinit var authManager: AuthManager

    /**
     * Keyboard task posted by onResume and kept so onPause can remove it from the email field's
     * queue before it runs; null when nothing is pending.
     */
    private var showKeyboardTask: Runnable? = null

    companion object {

        /**
         * Both keys are put even when their values are null, so the PASSWORD_EXTRA key check in
         * onViewCreated passes for every instance built here.
         */
        fun newInstance(
            email: String? = null,
            password: String? = null
        ): AuthEmailFragment {
            val fragment = AuthEmailFragment()

            val bundle = Bundle()
            bundle.putString("EMAIL_EXTRA", email)
            bundle.putString("PASSWORD_EXTRA", password)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth_email
    }

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's left icon is made visible and pops the activity's back stack, returning to
        // whatever screen added this one.
        view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = View.VISIBLE

        view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.supportFragmentManager?.popBackStack()

            }
        })

        view.findViewById<TextView>(R.id.toolbarTitle).text = getStringById(R.string.auth_fragment_sign_in)

        val forgotPasswordString = SpannableString(getString(R.string.auth_forgot_password))
        // The underline spans the whole string, from 0 to its length, with no span flags.
        forgotPasswordString.setSpan(UnderlineSpan(), 0, forgotPasswordString.length, 0)
        view.findViewById<TextView>(R.id.textViewForgotPassword).text = forgotPasswordString

        // Gaining focus shows the blue placeholder hint. Losing focus validates in the same order
        // as submitSignIn, first emptiness and then format, and only a field that passes both gets
        // the check icon.
        view.findViewById<EditText>(R.id.editTextEmail).setOnFocusChangeListener(object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightEmailField()
                } else {
                    if(requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty()){
                        showEmailError(R.string.auth_warn_empty_email)
                    }
                    else if(!UrlUtils.isValidEmail(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())){
                        showEmailError(R.string.auth_invalid_email)
                    }
                    else {
                        resetEmailField()
                        showEmailValid()
                    }
                }
            }
        })

        // On blur the password is checked only for emptiness, so any non-empty text counts as
        // valid here and the server decides the rest.
        view.findViewById<EditText>(R.id.editTextPassword).setOnFocusChangeListener(object: View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    highlightPasswordField()
                } else {
                    if(requireView().findViewById<EditText>(R.id.editTextPassword).text.isEmpty())
                        showPasswordError(R.string.auth_warn_empty_password)
                    else {
                        resetPasswordField()
                        showPasswordValid()
                    }
                }
            }
        })

        // The warning label doubles as a link, and the text it shows selects the action. Comparing
        // against Html.fromHtml(...).toString() matches the plain text of the Spanned that
        // showEmailError set. After a 403, a tap re-sends the registration and opens confirmation;
        // after a 404, it opens registration with the typed email; any other warning does nothing.
        view.findViewById<TextView>(R.id.textViewEmailWarn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(requireView().findViewById<TextView>(R.id.textViewEmailWarn).text.toString() == Html.fromHtml(getString(R.string.auth_user_is_waiting_for_confirmation)).toString()) {
                    // Builds an email user from whatever is typed at the moment of the tap, with
                    // an empty name.
                    val user = AuthUserBuilder(ProviderType.EMAIL, requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())
                        .setPassword(requireView().findViewById<EditText>(R.id.editTextPassword).text.toString())
                        .setName("")
                        .build()

                    // Re-sends the registration so the confirmation e-mail goes out again; the result is ignored
                    interactor.registerUser(user)
                        .map(Function { resp ->
                            if (resp.data.token != null) {
                                // If the re-registration response carries a token, the user is
                                // logged in as a side effect, while this screen stays open.
                                authManager.login(user, resp.data.token)

                            }
                            resp
                        })
                        .compose(IoMainTransformer())
                        .subscribe(IgnoreSuccessConsumer, IgnoreErrorConsumer)


                    // Like the other screens opened here, it is added over this fragment rather
                    // than replacing it, so going back returns to the filled-in form.
                    val fragment = AuthConfirmEmailFragment.newInstance(requireView().findViewById<EditText>(
                        R.id.editTextEmail
                    ).text.toString())
                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                        .add(R.id.fragmentContainer, fragment, "AuthConfirmYourEmailFragment")
                        .addToBackStack("AuthConfirmYourEmailFragment")
                        .commit()
                    // Clears the confirmation warning, so a later tap on the label matches neither
                    // case.
                    resetEmailField()
                }
                else if(requireView().findViewById<TextView>(R.id.textViewEmailWarn).text.toString() == Html.fromHtml(getString(R.string.auth_email_not_registered)).toString()){
                    val fragment = RegisterFragment.newInstance(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())
                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
                        .add(R.id.fragmentContainer, fragment, "AuthSignUpFragment")
                        .addToBackStack("AuthSignUpFragment")
                        .commit()
                }
            }
        })

        view.findViewById<TextView>(R.id.textViewPasswordWarn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the wrong-password warning acts as a link; it opens recovery the same way
                // the forgot-password text does.
                if(requireView().findViewById<TextView>(R.id.textViewPasswordWarn).text.toString() == Html.fromHtml(getString(R.string.auth_wrong_password)).toString())
                    openForgotPassword()
            }
        })

        // Started with arguments, the screen fills both fields on first creation and signs in
        // straight away. If the extras were null, the fields stay empty and no sign-in is attempted.
        if (savedInstanceState == null && arguments != null && arguments!!.containsKey("PASSWORD_EXTRA")) {
            requireView().findViewById<EditText>(R.id.editTextEmail).setText(arguments?.getString("EMAIL_EXTRA"))
            requireView().findViewById<EditText>(R.id.editTextPassword).setText(arguments?.getString("PASSWORD_EXTRA"))
            if (arguments?.getString("EMAIL_EXTRA") != null && arguments?.getString("PASSWORD_EXTRA") != null)
                submitSignIn()
        }

        // A tint failure is only printed, and the fields then keep their default tint.
        try {
            EditTextTint.applyColor(requireView().findViewById(R.id.editTextEmail), ContextCompat.getColor(requireContext(), R.color.black_01))
            EditTextTint.applyColor(requireView().findViewById(R.id.editTextPassword), ContextCompat.getColor(requireContext(), R.color.black_01))
        } catch (e: EditTextTint.EditTextTintError) {
            e.printStackTrace()
        }

        // The button and the automatic sign-in above both go through the same validation path.
        requireView().findViewById<AppCompatButton>(R.id.buttonSignIn)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    submitSignIn()
                }
            })

        requireView().findViewById<TextView>(R.id.textViewForgotPassword)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    openForgotPassword()
                }
            })


        // Each tap flips the password between masked and plain text.
        requireView().findViewById<ImageView>(R.id.passwordToggle)
            .setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    togglePasswordVisibility()
                }
            })
    }

    /**
     * Checks run in order (empty email, malformed email, empty password) and stop at the first
     * failure, so each attempt shows one warning at most. For example, an empty email with an
     * empty password reports only the email. The progress dialog appears and the server is called
     * only for input that passes all three checks.
     */
    private fun submitSignIn() {

        if(requireView().findViewById<EditText>(R.id.editTextEmail).text.isEmpty()){
            showEmailError(R.string.auth_warn_empty_email)
            return
        }
        if(!UrlUtils.isValidEmail(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())){
            showEmailError(R.string.auth_invalid_email)
            return
        }
        if(requireView().findViewById<EditText>(R.id.editTextPassword).text.isEmpty()){
            showPasswordError(R.string.auth_warn_empty_password)
            return
        }

        (activity as AuthActivity?)?.progressDialogHolder?.show()

        val user = AuthUserBuilder(ProviderType.EMAIL, requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())
            .setPassword(requireView().findViewById<EditText>(R.id.editTextPassword).text.toString())
            .build()

        // The map step logs the sign-in event, copies the server's username onto the user, logs in
        // with the returned token, clears the FCM token and emits the stored access token. The
        // subscriber does not use the emitted value.
        interactor.authUser(user)
            .map(object: Function<AuthResponse, String> {
                override fun apply(resp: AuthResponse): String {

                    settingsStore.logFirebaseEvent(AnalyticsEvent.authEmailSignedIn)

                    user.name = resp.data.username

                    authManager.login(user, resp.data.token)
                    interactor.clearFcmToken()

                    return authManager.getAccessToken()
                }
            })
            .compose(IoMainTransformer())
            .subscribe(object: Consumer<String> {
                // On success, favorites are synced first. The dialog is then dismissed and the
                // activity finishes with RESULT_OK; if activity is already null, only the sync
                // runs.
                override fun accept(t: String?) {
                    interactor.syncFavorites()
                    val hostActivity = (activity as AuthActivity?)
                    hostActivity?.let {
                        it.progressDialogHolder.dismiss()
                        it.setResult(Activity.RESULT_OK, null)
                        it.finish()
                    }
                }
            }, object: Consumer<Throwable> {
                // Each failure is reported and logged before the host check, so it is recorded
                // even when no warning can be shown.
                override fun accept(error: Throwable) {
                    CrashReporter.reportThrowable(error)
                    settingsStore.logFirebaseEvent(AnalyticsEvent.authEmailFailed)
                    error.printStackTrace()
                    val hostActivity = (activity as AuthActivity?)

                    hostActivity?.let {
                        it.progressDialogHolder.dismiss()

                        // Map the server's status code to the matching field warning
                        if ((error is BaseResponse.Error && error.code == 404) ||
                            (error is HttpException && error.code() == 404)) {
                            showEmailError(R.string.auth_email_not_registered)
                        } else if ((error is BaseResponse.Error && error.code == 401) ||
                            (error is HttpException && error.code() == 401)
                        ) {
                            // A 401 counts as a wrong password only when "Wrong password" is the
                            // error message or appears in the HTTP error body. For example, a 401
                            // with any other message shows the generic wrong-credentials warning
                            // under the email field instead.
                            if (error.message == "Wrong password" ||
                                (error as? BaseResponse.Error)?.message == "Wrong password" ||
                                (error as? HttpException)?.response()?.errorBody()?.string()?.contains("Wrong password") == true) {
                                showPasswordError(R.string.auth_wrong_password)
                            } else {
                                showEmailError(R.string.auth_wrong_credentials)
                            }
                        } else if ((error is BaseResponse.Error && error.code == 403) ||
                            (error is HttpException && error.code() == 403)) {
                            // This text makes a tap on the email label re-send the confirmation.
                            showEmailError(R.string.auth_user_is_waiting_for_confirmation)
                        } else {
                            // Any other status, and any failure that is neither type, such as a
                            // network error, falls back to the generic credentials warning.
                            showEmailError(R.string.auth_wrong_credentials)
                        }
                    }

                }
            })
    }

    /**
     * Recovery is prefilled with the typed email, which may be empty or not yet validated.
     */
    private fun openForgotPassword() {
        settingsStore.logFirebaseEvent(AnalyticsEvent.authEmailForgotPassPressed)
        val fragment = RestorePasswordFragment.newInstance(requireView().findViewById<EditText>(R.id.editTextEmail).text.toString())
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            .add(R.id.fragmentContainer, fragment, "AuthRestoreFragment")
            .addToBackStack("AuthRestoreFragment")
            .commit()
    }

    /**
     * Cancels the pending keyboard task and hides the progress dialog, so the dialog does not stay
     * on screen after a pause while a sign-in is still in flight.
     */
    override fun onPause() {
        showKeyboardTask?.let { view?.findViewById<EditText>(R.id.editTextEmail)?.removeCallbacks(it) }
        showKeyboardTask = null
        (activity as AuthActivity?)?.progressDialogHolder?.dismiss()
        super.onPause()
    }

    /**
     * While the field has focus, its label becomes a blue hint, and the check icon stays hidden
     * until the next blur validates again.
     */
    private fun highlightEmailField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)

            requireView().findViewById<TextView>(R.id.textViewEmailWarn)
                .setTextColor(ContextCompat.getColor(it, R.color.blue_01))
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(R.string.auth_placeholder_email)
            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the form does not shift as warnings
     * come and go.
     */
    private fun resetEmailField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)

            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.INVISIBLE

            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }

    /**
     * Its only caller runs it right after resetEmailField, which hides the icon, so the check is
     * the final state of a valid field.
     */
    private fun showEmailValid() {
        requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.VISIBLE
    }

    /**
     * Does nothing once the fragment has no context. The not-registered and
     * waiting-for-confirmation texts are rendered as HTML with a link movement method. Every other
     * warning clears the movement method and is set as plain text, so no link handler is left over
     * from an earlier warning.
     */
    private fun showEmailError(stringId: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.emailLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)

            requireView().findViewById<TextView>(R.id.textViewEmailWarn)
                .setTextColor(ContextCompat.getColor(it, R.color.red_00))
            // These two ids must stay in step with the texts compared in the email label's click
            // listener, or taps on the label stop doing anything.
            if(stringId == R.string.auth_email_not_registered || stringId == R.string.auth_user_is_waiting_for_confirmation) {
                val text = Html.fromHtml(getString(stringId))
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = text
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).movementMethod = LinkMovementMethod.getInstance()
                }
            else{
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).movementMethod = null
                requireView().findViewById<TextView>(R.id.textViewEmailWarn).text = getString(stringId)
            }


            requireView().findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
        }
    }

    /**
     * Mirrors highlightEmailField for the password frame, hint and check icon.
     */
    private fun highlightPasswordField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.passwordLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_active_bg)

            requireView().findViewById<TextView>(R.id.textViewPasswordWarn)
                .setTextColor(ContextCompat.getColor(it, R.color.blue_01))
            requireView().findViewById<TextView>(R.id.textViewPasswordWarn).text = getString(R.string.auth_placeholder_password)
            requireView().findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
        }
    }

    private fun resetPasswordField() {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.passwordLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_bg)

            requireView().findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.INVISIBLE

            requireView().findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
        }
    }

    private fun showPasswordValid() {
        requireView().findViewById<ImageView>(R.id.passwordDone).visibility = View.VISIBLE
    }

    /**
     * Follows the same rule as showEmailError, but only the wrong-password text is rendered as an
     * HTML link, and the password label's click listener relies on that text to open recovery.
     */
    private fun showPasswordError(stringId: Int) {
        context?.let {
            requireView().findViewById<ConstraintLayout>(R.id.passwordLayout)
                .background = ContextCompat.getDrawable(it, R.drawable.auth_text_edit_warn_bg)

            requireView().findViewById<TextView>(R.id.textViewPasswordWarn)
                .setTextColor(ContextCompat.getColor(it, R.color.red_00))
            if(stringId == R.string.auth_wrong_password) {
                val text = Html.fromHtml(getString(stringId))
                requireView().findViewById<TextView>(R.id.textViewPasswordWarn).text = text
                requireView().findViewById<TextView>(R.id.textViewPasswordWarn).movementMethod = LinkMovementMethod.getInstance()
            }
            else{
                requireView().findViewById<TextView>(R.id.textViewPasswordWarn).movementMethod = null
                requireView().findViewById<TextView>(R.id.textViewPasswordWarn).text = getString(stringId)

            }
            requireView().findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
        }
    }

    /**
     * Compares against the shared PasswordTransformationMethod instance. When the text is masked,
     * it is shown and the icon becomes a crossed eye; in any other state, including no method at
     * all, it switches back to masking with the plain eye icon.
     */
    private fun togglePasswordVisibility() {

        if (requireView().findViewById<EditText>(R.id.editTextPassword).transformationMethod == PasswordTransformationMethod.getInstance()) {
            requireView().findViewById<ImageView>(R.id.passwordToggle)
                .setImageResource(R.drawable.ic_eye_crossed)
            requireView().findViewById<EditText>(R.id.editTextPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            requireView().findViewById<ImageView>(R.id.passwordToggle)
                .setImageResource(R.drawable.ic_eye)
            requireView().findViewById<EditText>(R.id.editTextPassword).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Focuses the email field each time the screen resumes, then posts the keyboard request on
     * that field with a 200 ms delay and stores the task so onPause can remove it.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<EditText>(R.id.editTextEmail).requestFocus()
        val task = Runnable {
            val imm: InputMethodManager = requireView().findViewById<EditText>(R.id.editTextEmail).context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(requireView().findViewById<EditText>(R.id.editTextEmail), 0)
        }
        showKeyboardTask = task
        requireView().findViewById<EditText>(R.id.editTextEmail).postDelayed(task, 200)
    }
}
