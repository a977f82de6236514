/*
 * Hosts the sign-in flow as fragments in one container, starting with SignInFragment. If the
 * launch intent carries EXTRA_SECRET, a progress overlay is shown and the presenter is asked to
 * confirm the email. The activity implements AuthView, so it is the target for the welcome screen
 * and for hiding the overlay. Back navigation and screen logging both depend on the fragment tags
 * and the back stack.
 */
package com.zalridor.android.view.auth

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridor.android.R
import com.zalridor.android.util.analytics.ActionType
import com.zalridor.android.util.analytics.ScreenType
import com.zalridor.android.view.base.PresenterActivity
import com.zalridor.android.view.custom.LoadingDialog

class AuthActivity : PresenterActivity<EmailConfirmPresenter>(), AuthView {

    /**
     * Created in onCreate; reading it earlier throws, because it is lateinit.
     */
    lateinit var progressDialogHolder : LoadingDialog

    /**
     * Kept so onActivityResult can forward results to the sign-in fragment.
     */
    private lateinit var authFragment: SignInFragment

    /**
     * The welcome fragment is added on top and pushed onto the back stack under its tag, and
     * onBackPressed looks for that tag.
     */
    override fun showWelcome() {
        hideProgress()

        val welcomeFragment = WelcomeFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            add(R.id.fragmentContainer, welcomeFragment, "AuthWelcomeFragment")
            addToBackStack("AuthWelcomeFragment")
            commit()
        }
    }

    override fun hideProgress() {
        findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.GONE
    }

    override fun initViews() {
        component().inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded for every request code, leaving it to the fragment to pick out its own.
        authFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When the topmost fragment is the welcome screen, back closes the whole activity instead of
     * revealing the sign-in screen under it; otherwise one entry is popped.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val lastFragment = supportFragmentManager.fragments.last()

            if (lastFragment.tag.equals("AuthWelcomeFragment")) finish() else supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingsStore.trackEvent(ScreenType.AUTH, ActionType.OPENED)

        progressDialogHolder = LoadingDialog(this)

        authFragment = SignInFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, authFragment, "AuthFragment")
            commit()
        }

        // Runs on every back stack change and logs the topmost fragment. Any other tag is logged
        // as "AuthFragment", including the welcome screen and a missing tag, which becomes empty.
        supportFragmentManager.addOnBackStackChangedListener {
            val lastFragment = supportFragmentManager.fragments.last()
            var screenTag = lastFragment.tag.orEmpty()
            // Only the email sub-screens are reported under their own tag
            if (!arrayOf("AuthEmailFragment", "AuthSignUpFragment", "AuthRestoreFragment").contains(screenTag)) screenTag = "AuthFragment"

            settingsStore.logScreenView(screenTag, "AuthActivity")
        }

        // Only an intent carrying the secret starts confirmation; the overlay stays up until
        // hideProgress or showWelcome is called.
        intent?.getStringExtra("EXTRA_SECRET")?.let {
            findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.VISIBLE
            presenter.confirmEmail(it)
        }
    }

    /**
     * The home arrow goes through onBackPressed, so it follows the same welcome-screen rule.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.activity_auth
}
