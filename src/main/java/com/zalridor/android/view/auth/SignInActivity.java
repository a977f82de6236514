/*
 * Hosts the sign-in screen: on first creation it adds a SignInFragment under the tag
 * "SignInFragment", and after recreation it looks that fragment up by tag instead of adding a
 * second copy. It owns the LoadingDialog that the fragment shows and dismisses, and it forwards
 * activity results to the fragment so provider flows can complete. The system back key and the
 * toolbar up arrow share one back action, which clears any pushed screens in a single step.
 */
package com.zalridor.android.view.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.util.analytics.events.AnalyticsEvent;
import com.zalridor.android.view.base.BaseActivity;
import com.zalridor.android.view.custom.LoadingDialog;

public class SignInActivity extends BaseActivity {
    /**
     * Created in onCreate and used directly by SignInFragment, so it must exist before any sign-in
     * button is pressed.
     */
    LoadingDialog loadingDialog;
    /**
     * After recreation this comes from a lookup by tag; if no fragment has that tag it stays null.
     */
    SignInFragment signInFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void injectDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Provider sign-in screens report back here, and without this call the fragment's auth
        // methods would never receive their result; signInFragment must be non-null by now.
        signInFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Pops back to entry 0 inclusive, so even with three pushed entries one press empties the
        // stack and shows the first sign-in screen again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pop everything down to and including the first back stack entry
            getSupportFragmentManager().popBackStack(
                    getSupportFragmentManager().getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.logEvent(AnalyticsEvent.authOpened);
        loadingDialog = new LoadingDialog(this);

        // The fragment manager restores added fragments on its own, so adding again on recreation
        // would stack a second SignInFragment.
        if (savedInstanceState == null) {
            signInFragment = SignInFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragmentContainer, signInFragment, "SignInFragment");
            fragmentTransaction.commit();
        } else {
            signInFragment = (SignInFragment) getSupportFragmentManager().findFragmentByTag("SignInFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow reuses the back logic, but the event still goes on to super and its return
        // value is what gets returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
