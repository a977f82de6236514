/*
 * Runs the sign-up screen. It checks name, email, password, confirmation and agreement as each
 * field loses focus, and again in one pass when the register button is pressed, then sends an
 * email registration through the injected interactor. Social sign-up uses Google, Facebook and VK
 * provider objects built in initProviders. Activity results are forwarded to them, and their
 * outcome returns through onAuthSuccess or onProviderError, which exchange or report the
 * credentials. The network paths show the host AuthActivity's shared progress dialog for the
 * callbacks to dismiss, and server answers 403 and 409 become tappable email warnings that lead to
 * the confirm-email or email sign-in screens.
 */
package com.zalridor.android.view.auth

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zalridor.android.R
import com.zalridor.android.auth.AuthCredentials
import com.zalridor.android.auth.AuthManager
import com.zalridor.android.auth.provider.ActivityResultListener
import com.zalridor.android.auth.provider.AuthProvider
import com.zalridor.android.auth.provider.EmailProvider
import com.zalridor.android.auth.provider.FacebookProvider
import com.zalridor.android.auth.provider.GoogleProvider
import com.zalridor.android.auth.provider.ProviderType
import com.zalridor.android.auth.provider.VkProvider
import com.zalridor.android.data.source.remote.model.auth.AuthResponse
import com.zalridor.android.data.source.remote.model.auth.BaseResponse
import com.zalridor.android.model.AuthUserBuilder
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.UrlUtils
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.metrics.AnalyticsEvent as YandexEvent
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.base.BaseFragment
import com.zalridor.android.view.custom.textView.EditTextTint
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import timber.log.Timber
import java.util.ArrayList
import javax.inject.Inject

/**
 * Implements AuthProvider.Listener so each social provider can report back here, and expects to be
 * hosted by AuthActivity, whose progressDialogHolder is reached by casting activity throughout.
 */
class RegisterFragment : BaseFragment(), AuthProvider.Listener {

    /**
     * Holds the providers that receive activity results; being lateinit, it is usable only after
     * initProviders has run from onViewCreated.
     */
    private lateinit var providers: MutableList<ActivityResultListener>

    /**
     * Both are filled by component.inject in initViews; touching them before that throws, because
     * lateinit properties have no value until assigned.
     */
    @Inject lateinit var interactor: AuthInteractor
    @Inject lateinit var authManager: AuthManager

    override fun getLayoutId(): Int = R.layout.fragment_auth_registr

    override fun initViews() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The left toolbar icon acts as back by popping the activity's fragment back stack,
        // returning to whatever screen added this one.
        view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                activity?.supportFragmentManager?.popBackStack()
            }
        })

        val toolbarTitle = view.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getStringById(R.string.auth_fragment_sign_up)

            // Prefills the email from the argument set by newInstance; a null extra leaves the
            // field empty.
            val args = arguments
            if (args != null) {
                val emailExtra = args.getString(EMAIL_EXTRA)
                view.findViewById<EditText>(R.id.editTextEmail).setText(emailExtra)
            }

            // initProviders reads view and sets click listeners, which works here because
            // onViewCreated runs once the view exists.
            initProviders()

            // Validation on blur: focusing a field switches it to the active style with its label,
            // and losing focus checks the value the same way validateAndRegister does, showing
            // either a red warning or the done icon.
            view.findViewById<EditText>(R.id.editTextName).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            highlightNameField()
                        } else {
                            // An empty name is the only failing case; any non-empty text, even
                            // three spaces, passes.
                            if (view.findViewById<EditText>(R.id.editTextName).text.length == 0) {
                                showNameWarning(R.string.auth_create_warn_name)
                            } else {
                                // clearNameHighlight hides the done icon, so it has to run before
                                // showNameDoneIcon or the icon would stay hidden.
                                clearNameHighlight()
                                showNameDoneIcon()
                            }
                        }
                    }
                }

            view.findViewById<EditText>(R.id.editTextEmail).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            highlightEmailField()
                        } else {
                            // Checked in order: an empty field gets the empty-email message,
                            // non-empty text that fails UrlUtils.isValidEmail gets the invalid
                            // message, and anything else is accepted.
                            if (view.findViewById<EditText>(R.id.editTextEmail).text.length == 0) {
                                showEmailWarning(R.string.auth_warn_empty_email)
                            } else if (!UrlUtils.isValidEmail((view.findViewById<EditText>(R.id.editTextEmail).text).toString())) {
                                showEmailWarning(R.string.auth_invalid_email)
                            } else {
                                clearEmailHighlight()
                                showEmailDoneIcon()
                            }
                        }
                    }
                }

            view.findViewById<EditText>(R.id.editTextPassword).onFocusChangeListener = object :
                View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        highlightPasswordField()
                    } else {
                        // Only the length is checked: seven characters such as abcdefg gets the
                        // warning, eight characters passes.
                        if (view.findViewById<EditText>(R.id.editTextPassword).text.length < 8) {
                            showPasswordWarning(R.string.auth_invalid_password)
                        } else {
                            clearPasswordError()
                            showPasswordDoneIcon()
                        }
                    }
                }
            }

            view.findViewById<EditText>(R.id.editTextPassword2).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            highlightPassword2Field()
                        } else {
                            // Compares the two fields as strings; when both are empty they are
                            // equal, so leaving an empty confirmation field shows the done icon.
                            if ((view.findViewById<EditText>(R.id.editTextPassword2).text.toString()
                                != (view.findViewById<EditText>(R.id.editTextPassword).text).toString()
                            )
                            ) {
                                showPassword2Warning(R.string.auth_create_warn_password_match)
                            } else {
                                clearPassword2Error()
                                showPassword2DoneIcon()
                            }
                        }
                    }
                }

            // Tapping the agreement text toggles the checkbox, which in turn fires the
            // checked-change listener below.
            view.findViewById<TextView>(R.id.textViewAgreement).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val check = view.findViewById<AppCompatCheckBox>(R.id.checkBox)
                    check.isChecked = !check.isChecked
                }
            })

            // The agreement string is rendered as HTML, and LinkMovementMethod makes any links
            // inside it tappable.
            val text = Html.fromHtml(getString(R.string.auth_agreement))
            view.findViewById<TextView>(R.id.textViewAgreement).text = text
            view.findViewById<TextView>(R.id.textViewAgreement).movementMethod = LinkMovementMethod.getInstance()

            view.findViewById<AppCompatCheckBox>(R.id.checkBox).setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Any change clears the agreement warning, and on newer APIs restores the blue
                    // tint that showAgreementWarning turned red.
                    resetAgreementWarning()

                    // call when API < 21
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // The tint code in resetAgreementWarning runs only on API 21 and up, so
                        // below that the checked state is shown by swapping the button drawable.
                        if (isChecked) {
                            view.findViewById<AppCompatCheckBox>(R.id.checkBox)
                                .setButtonDrawable(R.drawable.ic_check)
                        } else {
                            view.findViewById<AppCompatCheckBox>(R.id.checkBox)
                                .setButtonDrawable(R.drawable.ic_uncheck)
                        }
                    }
                }
            })

            // The email warning doubles as a link. The handler identifies which server message is
            // showing by comparing its plain text with the same HTML string that showEmailWarning
            // rendered, so both places must keep rendering these strings identically. Any other
            // warning text matches neither branch, and a tap does nothing.
            view.findViewById<TextView>(R.id.textViewEmailWarn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (view.findViewById<TextView>(R.id.textViewEmailWarn)
                            .text.toString() == Html.fromHtml(
                            getString(
                                R.string.auth_user_is_waiting_for_confirmation
                            )
                        ).toString()
                    ) {

                        // The 403 case opens the confirm-email screen for the typed address. It
                        // replaces the content of fragmentContainer and is added to the back
                        // stack, so back returns here.
                        val confirmEmailFragment =
                            AuthConfirmEmailFragment.newInstance(
                                view.findViewById<EditText>(R.id.editTextEmail).text.toString()
                            )
                        val fm: FragmentManager = requireActivity().supportFragmentManager
                        val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                        fragmentTransaction.setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.slide_out_right
                        )
                        fragmentTransaction.replace(
                            R.id.fragmentContainer,
                            confirmEmailFragment,
                            "AuthConfirmYourEmailFragment"
                        )
                        fragmentTransaction.addToBackStack("AuthConfirmYourEmailFragment")
                        fragmentTransaction.commit()
                    } else if (view.findViewById<TextView>(R.id.textViewEmailWarn)
                            .text.toString() == Html.fromHtml(
                            getString(
                                R.string.auth_user_already_exist
                            )
                        ).toString()
                    ) {
                        // The 409 case opens the email sign-in screen, prefilled with the typed
                        // email and password, using the same animations and back-stack handling.
                        val emailFragment =
                            AuthEmailFragment.newInstance(
                                view.findViewById<EditText>(R.id.editTextEmail).text.toString(),
                                view.findViewById<EditText>(R.id.editTextPassword).text.toString()
                            )
                        val fm: FragmentManager = requireActivity().supportFragmentManager
                        val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                        fragmentTransaction.setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.slide_out_right
                        )
                        fragmentTransaction.replace(
                            R.id.fragmentContainer,
                            emailFragment,
                            "AuthEmailFragment"
                        )
                        fragmentTransaction.addToBackStack("AuthEmailFragment")
                        fragmentTransaction.commit()
                    }
                }
            })
            // Applies the same color to all four fields. If one call throws EditTextTintError, the
            // fields after it stay untinted and the error is only printed.
            try {
                EditTextTint.applyColor(
                    view.findViewById(R.id.editTextEmail),
                    ContextCompat.getColor(requireContext(), R.color.black_01)
                )
                EditTextTint.applyColor(
                    view.findViewById(R.id.editTextName),
                    ContextCompat.getColor(requireContext(), R.color.black_01)
                )
                EditTextTint.applyColor(
                    view.findViewById(R.id.editTextPassword),
                    ContextCompat.getColor(requireContext(), R.color.black_01)
                )
                EditTextTint.applyColor(
                    view.findViewById(R.id.editTextPassword2),
                    ContextCompat.getColor(requireContext(), R.color.black_01)
                )
            } catch (e: EditTextTint.EditTextTintError) {
                e.printStackTrace()
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<AppCompatCheckBox>(R.id.checkBox).setButtonDrawable(R.drawable.ic_check)
            }

            // The eye icons switch their password field between masked and plain text.
            view.findViewById<ImageView>(R.id.passwordEye).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    togglePasswordField()
                }
            })

            view.findViewById<ImageView>(R.id.password2Eye).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    togglePassword2Field()
                }
            })

            // Register runs the full validation pass, and only if everything passes does it make
            // the network request.
            view.findViewById<AppCompatButton>(R.id.buttonRegister).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    validateAndRegister()
                }
            })
    }

    /**
     * Every result is handed to all four providers, with no filtering by requestCode here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.e("SignInFragment onActivityResult requestCode = $requestCode resultCode = $resultCode")
        for (listener in providers) {
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Dismisses the shared progress dialog whenever the fragment pauses, so the dialog does not
     * remain on screen after leaving.
     */
    override fun onPause() {
        if (activity != null) {
            val activity: AuthActivity = activity as AuthActivity
            val progressDialogHolder = activity.progressDialogHolder
            progressDialogHolder?.dismiss()
        }
        super.onPause()
    }

    /**
     * A provider reports a failed social sign-in here. The method logs a provider-specific failure
     * event (other types log nothing), dismisses the progress dialog shown by the button handler
     * and shows the generic error alert.
     */
    override fun onProviderError(providerType: ProviderType) {
        Timber.e("SignInFragment onFailure $providerType")
        when (providerType) {
            ProviderType.VK -> settingsStore.logFirebaseEvent(AnalyticsEvent.authVkFailed)
            ProviderType.FACEBOOK -> settingsStore.logFirebaseEvent(AnalyticsEvent.authFacebookFailed)
            ProviderType.GOOGLE -> settingsStore.logFirebaseEvent(AnalyticsEvent.authGoogleFailed)
            else -> {
            }
        }
        // The as? cast means a host that is not AuthActivity, or no host at all, just skips the
        // dismiss.
        val authActivity = activity as? AuthActivity
        if (authActivity != null) {
            val progressDialogHolder = authActivity.progressDialogHolder
            progressDialogHolder?.dismiss()
        }
        showErrorAlert()
    }

    /**
     * A provider calls this with the user and token it obtained. After a success event is logged
     * for that provider type, the credentials are sent on to the backend.
     */
    override fun onAuthSuccess(idpResponse: AuthCredentials) {
        Timber.e("RegisterFragment onSuccess %s", idpResponse.providerType)
        when (idpResponse.providerType) {
            ProviderType.VK -> settingsStore.logFirebaseEvent(
                AnalyticsEvent.authVkSucceeded
            )
            ProviderType.FACEBOOK -> settingsStore.logFirebaseEvent(
                AnalyticsEvent.authFacebookSucceeded
            )
            ProviderType.GOOGLE -> settingsStore.logFirebaseEvent(
                AnalyticsEvent.authGoogleSucceeded
            )
            else -> {
            }
        }
        // interactor.authUser trades the provider's user and token for a token string. The String
        // Consumer receives it, and the Throwable Consumer receives any failure.
        interactor
            .authUser(idpResponse.user, idpResponse.token)
            .compose(IoMainTransformer())
            .subscribe(
                Consumer<String> { token ->
                    settingsStore.logFirebaseEvent(AnalyticsEvent.authUserSucceeded)
                    settingsStore.reportYandexEvent(YandexEvent.authUserSucceeded)
                    // The token from authUser, not the provider's, is stored with the user. Then
                    // the FCM token is cleared, favorites are synced, and the activity finishes
                    // with RESULT_OK so its caller sees a completed sign-in.
                    authManager.login(idpResponse.user, token)
                    interactor.clearFcmToken()
                    interactor.syncFavorites()
                    // If the fragment is already detached, the login is still stored but the
                    // activity is not finished from here.
                    if (activity != null) {
                        val activity = activity as AuthActivity?
                        activity!!.progressDialogHolder.dismiss()

                        activity.setResult(Activity.RESULT_OK, null)
                        activity.finish()
                    }
                },
                Consumer<Throwable> { throwable ->
                    settingsStore.logFirebaseEvent(AnalyticsEvent.authUserFailed)
                    settingsStore.reportYandexEvent(YandexEvent.authUserFailed)
                    // CrashReporter gets a breadcrumb message and the throwable. The dialog is
                    // then dismissed and the generic alert shown, and nothing is stored by
                    // authManager.
                    CrashReporter.log("auth user failed")
                    CrashReporter.reportThrowable(throwable)
                    val authActivity = activity as? AuthActivity
                    if (authActivity != null) {
                        val progressDialogHolder = authActivity.progressDialogHolder
                        progressDialogHolder?.dismiss()
                    }
                    showErrorAlert()
                }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so one press shows one
     * warning: a blank name together with an invalid email shows only the name warning. When every
     * check passes, it builds an EMAIL user and registers it.
     */
    private fun validateAndRegister() {
        val name: Editable = view!!.findViewById<EditText>(R.id.editTextName).text
        if (name.length == 0) {
            showNameWarning(R.string.auth_create_warn_name)
            return
        }
        val email: Editable = view!!.findViewById<EditText>(R.id.editTextEmail).text
        // An empty email and a malformed email get different messages, matching the blur checks.
        if (email.length == 0) {
            showEmailWarning(R.string.auth_warn_empty_email)
            return
        } else if (!UrlUtils.isValidEmail((view!!.findViewById<EditText>(R.id.editTextEmail)).text.toString())) {
            showEmailWarning(R.string.auth_invalid_email)
            return
        }
        // EditText.length() counts the same characters as text.length, so this matches the
        // eight-character rule used on blur.
        if (view!!.findViewById<EditText>(R.id.editTextPassword).length() < 8) {
            showPasswordWarning(R.string.auth_invalid_password)
            return
        }
        // The match is checked only after the first password passes the length rule, so abc
        // against xyz shows only the length warning.
        if (view!!.findViewById<EditText>(R.id.editTextPassword).text.toString()
            != (view!!.findViewById<EditText>(R.id.editTextPassword2).text).toString()
        ) {
            showPassword2Warning(R.string.auth_create_warn_password_match)
            return
        }
        // The agreement must be checked; otherwise the checkbox turns red and its warning text
        // appears.
        if (!view!!.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked) {
            showAgreementWarning()
            return
        }
        // The user carries the email as its identifier, plus the password and name; the
        // confirmation field is not sent.
        val authUser = AuthUserBuilder(ProviderType.EMAIL, email.toString())
            .setPassword(
                view!!.findViewById<EditText>(R.id.editTextPassword).text.toString()
            )
            .setName(name.toString())
            .build()
        // The map runs before IoMainTransformer is applied. When the response already carries a
        // token, the user is logged in before the result reaches the Consumers. Without a token,
        // nothing is stored and the flow still goes on to the confirm-email screen.
        interactor.registerUser(authUser)
            .map { authResponse ->
                if (authResponse.data.token != null) {
                    authManager.login(authUser, authResponse.data.token)
                }
                authResponse
            }
            .compose(IoMainTransformer<AuthResponse>())
            .subscribe(
                Consumer<AuthResponse> { baseResponse: AuthResponse? ->
                    if (activity != null) {
                        val activity: AuthActivity = activity as AuthActivity
                        val progressDialogHolder = activity.progressDialogHolder
                        progressDialogHolder?.dismiss()
                    }

                    // The dialog is dismissed before this check, so a missing view skips only the
                    // navigation.
                    val currentView = view ?: return@Consumer
                    // Success always leads to the confirm-email screen for the entered address,
                    // added to the back stack like the other transitions.
                    val emailSignInFragment =
                        AuthConfirmEmailFragment.newInstance(
                            currentView.findViewById<EditText>(R.id.editTextEmail).text.toString()
                        )
                    val fm: FragmentManager = requireActivity().supportFragmentManager
                    val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
                    fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_right
                    )
                    fragmentTransaction.replace(
                        R.id.fragmentContainer,
                        emailSignInFragment,
                        "AuthConfirmYourEmailFragment"
                    )
                    fragmentTransaction.addToBackStack("AuthConfirmYourEmailFragment")
                    fragmentTransaction.commit()

                },
                Consumer<Throwable> { throwable ->
                    if (activity != null) {
                        val activity: AuthActivity = activity as AuthActivity
                        val progressDialogHolder = activity.progressDialogHolder
                        progressDialogHolder?.dismiss()
                    }
                    // Error mapping: code 403 from either a BaseResponse.Error or a retrofit
                    // HttpException shows the waiting-for-confirmation warning, 409 shows the
                    // already-exists warning, and anything else, such as a 500, shows the alert.
                    // Both warnings are tappable through the listener set in onViewCreated.
                    if (throwable is BaseResponse.Error && throwable.code == 403 || (throwable is HttpException && throwable.code() == 403)) {
                        showEmailWarning(R.string.auth_user_is_waiting_for_confirmation)
                    } else if ((throwable is BaseResponse.Error && throwable.code == 409) || (throwable is HttpException && throwable.code() == 409)) {
                        showEmailWarning(R.string.auth_user_already_exist)
                    } else {
                        showErrorAlert()
                    }
                }
            )
        // The dialog is shown after subscribing; the Consumers above dismiss it, and so does
        // onPause.
        if (activity != null) {
            val activity: AuthActivity = activity as AuthActivity
            val progressDialogHolder = activity.progressDialogHolder
            progressDialogHolder?.show()
        }
    }

    /**
     * Gate for the social buttons: returns true when AppUtils reports a connection, and otherwise
     * shows a short toast and returns false so the button handler stops.
     */
    private fun hasInternetConnection(): Boolean {
        if (AppUtils.isNetworkConnected()) {
            return true
        }
        Toast.makeText(context, R.string.auth_internet_connection_absent, Toast.LENGTH_SHORT)
            .show()
        return false
    }

    /**
     * Builds the four providers and puts them in the list that onActivityResult feeds. It then
     * wires the Google, Facebook and VK buttons and registers this fragment as listener on each
     * provider that implements AuthProvider.
     */
    private fun initProviders() {
        providers = ArrayList<ActivityResultListener>()
        val googleProvider =
            GoogleProvider(activity)
        val facebookProvider =
            FacebookProvider()
        val emailProvider =
            EmailProvider(activity)
        val vkProvider = VkProvider()
        providers.add(googleProvider)
        providers.add(facebookProvider)
        providers.add(emailProvider)
        providers.add(vkProvider)
        // Each social button logs a press event, checks connectivity, starts its provider's
        // sign-in with the host activity and then shows the progress dialog. The dialog is
        // dismissed in the listener callbacks or in onPause.
        view!!.findViewById<RelativeLayout>(R.id.googleLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                settingsStore.logFirebaseEvent(AnalyticsEvent.authGooglePressed)
                if (!hasInternetConnection()) {
                    return
                }
                googleProvider.startSignIn(activity)
                if (activity != null) {
                    val activity: AuthActivity = activity as AuthActivity
                    val progressDialogHolder = activity.progressDialogHolder
                    progressDialogHolder?.show()
                }
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.facebookLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                settingsStore.logFirebaseEvent(AnalyticsEvent.authFacebookPressed)
                if (!hasInternetConnection()) {
                    return
                }
                facebookProvider.login(activity)
                if (activity != null) {
                    val activity: AuthActivity = activity as AuthActivity
                    val progressDialogHolder = activity.progressDialogHolder
                    progressDialogHolder?.show()
                }
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.vkLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                settingsStore.logFirebaseEvent(AnalyticsEvent.authVkPressed)
                if (!hasInternetConnection()) {
                    return
                }
                vkProvider.login(activity)
                if (activity != null) {
                    val activity: AuthActivity = activity as AuthActivity
                    val progressDialogHolder = activity.progressDialogHolder
                    progressDialogHolder?.show()
                }
            }
        })
        // Only providers implementing AuthProvider get the listener; the others still receive
        // activity results.
        for (provider in providers) {
            if (provider is AuthProvider) {
                (provider as AuthProvider).setListener(this)
            }
        }
    }

    /**
     * Focus style: active background, the field's label shown in blue in the warning slot, and the
     * done icon hidden. The context check returns early when detached, since requireContext would
     * throw.
     */
    private fun highlightEmailField() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.emailLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_active_bg)
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue_01
            )
        )
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).text =
            getString(R.string.auth_placeholder_email)
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
    }

    /**
     * Same pattern as highlightEmailField for the name field, with the username placeholder as its
     * label.
     */
    private fun highlightNameField() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.nameLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_active_bg)
        view!!.findViewById<TextView>(R.id.textViewNameWarn).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue_01
            )
        )
        view!!.findViewById<TextView>(R.id.textViewNameWarn).text =
            getString(R.string.auth_placeholder_username)
        view!!.findViewById<TextView>(R.id.textViewNameWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.nameDone).visibility = View.GONE
    }

    /**
     * Same pattern for the confirmation field, labelled with the confirm-password text.
     */
    private fun highlightPassword2Field() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.password2Layout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_active_bg)
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue_01
            )
        )
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).text =
            getString(R.string.auth_confirm_password)
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.password2Done).visibility = View.GONE
    }

    /**
     * Same pattern for the first password field, labelled with the create-password text.
     */
    private fun highlightPasswordField() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.passwordLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_active_bg)
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue_01
            )
        )
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).text =
            getString(R.string.auth_create_password)
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
    }

    /**
     * Only shows the icon, so call it after the clear helper, which hides it.
     */
    private fun showEmailDoneIcon() {
        view!!.findViewById<ImageView>(R.id.emailDone).visibility = View.VISIBLE
    }

    private fun showNameDoneIcon() {
        view!!.findViewById<ImageView>(R.id.nameDone).visibility = View.VISIBLE
    }

    /**
     * Returns to the idle background. The warning becomes INVISIBLE rather than GONE, so it keeps
     * its space in the layout.
     */
    private fun clearEmailHighlight() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.emailLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_bg)
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
    }

    private fun clearNameHighlight() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.nameLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_bg)
        view!!.findViewById<TextView>(R.id.textViewNameWarn).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.nameDone).visibility = View.GONE
    }

    private fun clearPassword2Error() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.password2Layout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_bg)
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.password2Done).visibility = View.GONE
    }

    private fun clearPasswordError() {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.passwordLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_bg)
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
    }

    private fun showPassword2DoneIcon() {
        view!!.findViewById<ImageView>(R.id.password2Done).visibility = View.VISIBLE
    }

    private fun showPasswordDoneIcon() {
        view!!.findViewById<ImageView>(R.id.passwordDone).visibility = View.VISIBLE
    }

    /**
     * Red background and text for the email field. The two server messages are rendered from HTML
     * with LinkMovementMethod so their links can be tapped; any other message is set as plain
     * text. The exact text set here is what the warning click listener compares against.
     */
    private fun showEmailWarning(message: Int) {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.emailLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_warn_bg)
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.red_00)
        )

        when (message) {
            R.string.auth_user_already_exist -> {
                val out_already_exist = Html.fromHtml(getString(message))
                view!!.findViewById<TextView>(R.id.textViewEmailWarn).text = out_already_exist
                view!!.findViewById<TextView>(R.id.textViewEmailWarn).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            R.string.auth_user_is_waiting_for_confirmation -> {
                val out_waiting_for_confirmation = Html.fromHtml(getString(message))
                view!!.findViewById<TextView>(R.id.textViewEmailWarn).text = out_waiting_for_confirmation
                view!!.findViewById<TextView>(R.id.textViewEmailWarn).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            else -> {
                view!!.findViewById<TextView>(R.id.textViewEmailWarn).text = getString(message)
            }
        }
        view!!.findViewById<TextView>(R.id.textViewEmailWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.emailDone).visibility = View.GONE
    }

    /**
     * Red warning style for the name field with the given string resource; the password helpers
     * below follow the same pattern.
     */
    private fun showNameWarning(string_id: Int) {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.nameLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_warn_bg)
        view!!.findViewById<TextView>(R.id.textViewNameWarn).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.red_00)
        )
        view!!.findViewById<TextView>(R.id.textViewNameWarn).text =
            getString(string_id)
        view!!.findViewById<TextView>(R.id.textViewNameWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.nameDone).visibility = View.GONE
    }

    private fun showPassword2Warning(string_id: Int) {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.password2Layout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_warn_bg)
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.red_00)
        )

        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).text =
            getString(string_id)
        view!!.findViewById<TextView>(R.id.textViewPassword2Warn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.password2Done).visibility = View.GONE
    }

    private fun showPasswordWarning(string_id: Int) {
        context ?: return
        view!!.findViewById<ConstraintLayout>(R.id.passwordLayout).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.auth_text_edit_warn_bg)
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.red_00)
        )

        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).text =
            getString(string_id)
        view!!.findViewById<TextView>(R.id.textViewPasswordWarn).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.passwordDone).visibility = View.GONE
    }

    /**
     * On API 21 and up the checkbox tint goes back to blue; below that, the drawable swap in the
     * checked-change listener sets the look. The warning text is hidden either way.
     */
    private fun resetAgreementWarning() {
        context ?: return
        // call when API >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view!!.findViewById<AppCompatCheckBox>(R.id.checkBox).buttonTintList =
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.blue_01
                )
        }
        view!!.findViewById<TextView>(R.id.textViewAgreementWarn).visibility = View.INVISIBLE
    }

    /**
     * Toggles by identity with the shared PasswordTransformationMethod instance. If the field uses
     * it, the text becomes visible and the crossed-eye icon shows; otherwise, including any other
     * transformation, the field is masked again.
     */
    private fun togglePassword2Field() {
        if (view!!.findViewById<EditText>(R.id.editTextPassword2).transformationMethod
            == PasswordTransformationMethod.getInstance()
        ) {
            view!!.findViewById<ImageView>(R.id.password2Eye).setImageResource(R.drawable.ic_eye_crossed)
            view!!.findViewById<EditText>(R.id.editTextPassword2).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            view!!.findViewById<ImageView>(R.id.password2Eye).setImageResource(R.drawable.ic_eye)
            view!!.findViewById<EditText>(R.id.editTextPassword2).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Same toggle for the first password field and its eye icon.
     */
    private fun togglePasswordField() {
        if (view!!.findViewById<EditText>(R.id.editTextPassword).transformationMethod
            == PasswordTransformationMethod.getInstance()
        ) {
            view!!.findViewById<ImageView>(R.id.passwordEye).setImageResource(R.drawable.ic_eye_crossed)
            view!!.findViewById<EditText>(R.id.editTextPassword).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            view!!.findViewById<ImageView>(R.id.passwordEye).setImageResource(R.drawable.ic_eye)
            view!!.findViewById<EditText>(R.id.editTextPassword).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Generic error dialog with one OK button, whose null listener just closes it;
     * ButtonTintListener colors that button once the dialog is shown. Returns early if detached.
     */
    private fun showErrorAlert() {
        context ?: return
        val builder = AlertDialog.Builder(context!!, R.style.MyAlertDialogStyle)
        builder.setMessage(R.string.auth_error)
            .setPositiveButton(R.string.ok, null)

        val dialog = builder.create()
        dialog.setOnShowListener(ButtonTintListener(dialog, context!!))
        dialog.show()
    }

    /**
     * Marks an unchecked agreement with a red checkbox tint on API 21 and up and the visible
     * warning text; resetAgreementWarning undoes both on the next change.
     */
    private fun showAgreementWarning() {
        context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view!!.findViewById<AppCompatCheckBox>(R.id.checkBox).buttonTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.red_00)
        }
        view!!.findViewById<TextView>(R.id.textViewAgreementWarn).visibility = View.VISIBLE
    }

    companion object {
        private const val EMAIL_EXTRA = "EMAIL_EXTRA"

        /**
         * Always sets an arguments bundle, even for a null email, so onViewCreated finds args and
         * sets the field; pass an email to prefill it.
         */
        fun newInstance(emailExtra: String? = null): RegisterFragment {
            val registerFragment = RegisterFragment()
            return registerFragment.apply {
                arguments = Bundle().apply { putString(EMAIL_EXTRA, emailExtra) }
            }
        }
    }
}
