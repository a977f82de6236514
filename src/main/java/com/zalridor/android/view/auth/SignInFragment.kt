/*
 * Sign-in screen of the auth flow, offering Google, Facebook and VK sign-in plus buttons that open
 * the email login and registration fragments. setupProviders creates the providers, wires their
 * click handlers and registers this fragment as their listener. Activity results are passed to
 * every provider, and a provider reports back through onAuthSuccess or onProviderError. On success
 * the provider's user and token are exchanged with the backend via AuthInteractor. The user is
 * then logged in, the syncs run and the hosting AuthActivity finishes with RESULT_OK, while
 * authDisposable holds the pending call until the view is destroyed.
 */
package com.zalridor.android.view.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import com.zalridor.android.App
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
import com.zalridor.android.util.AppUtils
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.util.crash.CrashReporter
import com.zalridor.android.util.rx.IoMainTransformer
import com.zalridor.android.view.base.BaseFragment
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import timber.log.Timber

class SignInFragment : BaseFragment(), AuthProvider.Listener {

  /**
   * Holds all four providers from setupProviders so onActivityResult can forward results to each.
   * It is lateinit, so it must be set by onViewCreated before any result arrives.
   */
  private lateinit var mProviders: MutableList<ActivityResultListener>

  @Inject
  lateinit var authManager: AuthManager
  @Inject
  lateinit var interactor: AuthInteractor

  /**
   * Subscription for the backend call started in onAuthSuccess. It is disposed in onDestroyView so
   * its callbacks don't call requireView on a destroyed view.
   */
  private var authDisposable: Disposable? = null

  override fun getLayoutId(): Int = R.layout.fragment_auth

  override fun initViews() {
    // Fills the injected authManager and interactor, which onAuthSuccess uses later.
    getComponent().inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Lets AppCompat views load vector drawables from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<RelativeLayout>(R.id.toolbarLeftIconLayout)
        .apply {
          visibility = View.VISIBLE
          // The back icon finishes the whole AuthActivity instead of popping a fragment.
          setOnClickListener { (activity as? AuthActivity)?.finish() }
        }
    view.findViewById<TextView>(R.id.toolbarTitle).apply { text = getStringById(R.string.auth_fragment_sign_in) }
    setupProviders()
    view.findViewById<AppCompatButton>(R.id.emailLoginButton).setOnClickListener {
      analytics.logFirebaseEvent(AnalyticsEvent.authEmailPressed)
      // The press is logged even when offline. The check then stops navigation and shows a toast
      // instead.
      if (!isInternetConnected()) return@setOnClickListener
      val emailFragment = AuthEmailFragment.newInstance()
      // add keeps this fragment underneath. The four animations are enter, exit, pop-enter and
      // pop-exit, so Back pops the email fragment with the reverse slide.
      requireActivity().supportFragmentManager
          .beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out,
              R.anim.fade_in, R.anim.slide_out_right)
          .add(R.id.fragmentContainer, emailFragment, "AuthEmailFragment")
          .addToBackStack("AuthEmailFragment")
          .commit()
    }

    view.findViewById<AppCompatButton>(R.id.emailRegisterButton).setOnClickListener {
      analytics.logFirebaseEvent(AnalyticsEvent.authEmailRegisterPressed)
      if (!isInternetConnected()) return@setOnClickListener
      // Same navigation as the email login button, but under the "AuthSignUpFragment" tag and
      // back-stack name.
      val fragment = RegisterFragment.newInstance()
      requireActivity().supportFragmentManager.beginTransaction()
          .setCustomAnimations(
              R.anim.slide_in_right,
              R.anim.fade_out,
              R.anim.fade_in,
              R.anim.slide_out_right)
          .add(R.id.fragmentContainer, fragment, "AuthSignUpFragment")
          .addToBackStack("AuthSignUpFragment")
          .commit()
    }
    view.findViewById<TextView>(R.id.textViewLicense).apply {
      // The license string is parsed as HTML, and LinkMovementMethod makes the links in it
      // clickable.
      val license = Html.fromHtml(getString(R.string.auth_sign_in_license))
      text = license
      movementMethod = LinkMovementMethod.getInstance()
    }
  }

  private fun setupProviders() {
    // Rebuilt on every onViewCreated, so each new view gets fresh provider instances and click
    // handlers.
    mProviders = mutableListOf()
    val google = GoogleProvider(activity)
    val facebook = FacebookProvider()
    // The email provider has no button on this screen. It is still added to the list so it
    // receives forwarded activity results.
    val email = EmailProvider(activity)
    val vk = VkProvider()
    mProviders.add(google)
    mProviders.add(facebook)
    mProviders.add(email)
    mProviders.add(vk)

    requireView().findViewById<RelativeLayout>(R.id.googleLayout)
        .setOnClickListener {
          analytics.logFirebaseEvent(AnalyticsEvent.authGooglePressed)
          if (!isInternetConnected()) return@setOnClickListener
          // The progress dialog is shown after sign-in starts. It is hidden in onPause,
          // onProviderError or the backend result callbacks.
          google.startSignIn(activity)
          (activity as AuthActivity?)?.progressDialogHolder?.show()
        }
    requireView().findViewById<RelativeLayout>(R.id.facebookLayout)
        .setOnClickListener {
          analytics.logFirebaseEvent(AnalyticsEvent.authFacebookPressed)
          if (!isInternetConnected()) return@setOnClickListener
          facebook.login(activity)
          (activity as AuthActivity?)?.progressDialogHolder?.show()
        }
    requireView().findViewById<RelativeLayout>(R.id.vkLayout)
        .setOnClickListener {
          analytics.logFirebaseEvent(AnalyticsEvent.authVkPressed)
          if (!isInternetConnected()) return@setOnClickListener
          vk.login(activity)
          (activity as AuthActivity?)?.progressDialogHolder?.show()
        }

    // The list is typed as ActivityResultListener, so only entries that are also AuthProvider get
    // this fragment as their listener.
    mProviders.forEach { if (it is AuthProvider) it.setListener(this) }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Timber.e("SignInFragment onActivityResult requestCode = $requestCode resultCode = $resultCode")
    // Each provider receives every result, whatever its request code.
    mProviders.forEach { it.onActivityResult(requestCode, resultCode, data) }
  }

  /**
   * Hides the progress dialog on every pause, so it is not left showing while sign-in is pending.
   */
  override fun onPause() {
    (activity as AuthActivity?)?.progressDialogHolder?.hide()
    super.onPause()
  }

  override fun onProviderError(providerType: ProviderType) {
    Timber.e("SignInFragment onFailure $providerType")
    // EMAIL and any other type fall into the empty branch and log no failure event.
    when (providerType) {
      ProviderType.FACEBOOK -> analytics.logFirebaseEvent(AnalyticsEvent.authFacebookFailed)
      ProviderType.VK -> analytics.logFirebaseEvent(AnalyticsEvent.authVkFailed)
      ProviderType.GOOGLE -> analytics.logFirebaseEvent(AnalyticsEvent.authGoogleFailed)
      else -> {
      }
    }
    (activity as? AuthActivity)?.progressDialogHolder?.hide()
    // A failed backend call in onAuthSuccess reveals this same error text view.
    requireView().findViewById<TextView>(R.id.textViewError).visibility = View.VISIBLE
  }

  override fun onAuthSuccess(idpResponse: AuthCredentials) {
    Timber.e("SignInFragment onSuccess %s", idpResponse.providerType)
    when (idpResponse.providerType) {
      ProviderType.FACEBOOK -> analytics.logFirebaseEvent(AnalyticsEvent.authFacebookSucceeded)
      ProviderType.VK -> analytics.logFirebaseEvent(AnalyticsEvent.authVkSucceeded)
      ProviderType.GOOGLE -> analytics.logFirebaseEvent(AnalyticsEvent.authGoogleSucceeded)
      else -> {
      }
    }
    authDisposable = interactor.authUser(idpResponse.user, idpResponse.token)
        .compose(IoMainTransformer())
        .subscribe(
            {
              // A successful sign-in also grants data collection. If permission isn't already
              // granted, the GDPR screen is marked as not needed, the flag is set and tracking is
              // enabled.
              if (!sharedPreferenceHelper.isHavePermissionToCollectUserInfo) {
                sharedPreferenceHelper.setNeedShowingGdprPermissionScreen(false)
                sharedPreferenceHelper.isHavePermissionToCollectUserInfo = true
                App.getInstance().enableTracking(requireContext())
              }
              analytics.trackEvent(ScreenType.AUTH, ActionType.SUCCEEDED)
              // it is the string returned by the backend for this user. It is stored as the
              // session token alongside the provider's user.
              authManager.login(idpResponse.user, it)
              interactor.clearFcmToken()
              interactor.syncFavorites()
              (activity as AuthActivity?)?.apply {
                // Reports RESULT_OK with no data intent to whoever started AuthActivity, then
                // closes it.
                progressDialogHolder.hide()
                setResult(Activity.RESULT_OK, null)
                finish()
              }
            },
            {
              // Failures are tracked and sent to crash reporting before the error text is shown.
              analytics.trackEvent(ScreenType.AUTH, ActionType.FAILED)
              CrashReporter.log("auth user failed")
              CrashReporter.reportThrowable(it)
              (activity as? AuthActivity)?.progressDialogHolder?.hide()
              requireView().findViewById<TextView>(R.id.textViewError).visibility = View.VISIBLE
            }
        )
  }

  override fun onDestroyView() {
    // Cancels a backend call that is still pending, so neither callback runs after the view is
    // gone.
    authDisposable?.dispose()
    super.onDestroyView()
  }

  private fun isInternetConnected(): Boolean {
    // Shows a toast and returns false when offline. Each sign-in and navigation click handler
    // returns early on false.
    if (!AppUtils.isNetworkConnected()) {
      Toast.makeText(context, R.string.auth_internet_connection_absent, Toast.LENGTH_SHORT).show()
      return false
    }
    return true
  }

  companion object {
    fun newInstance(): SignInFragment {
      // The arguments are an empty Bundle, and nothing in this fragment reads them.
      val args = Bundle()
      return SignInFragment().apply { arguments = args }
    }
  }
}
