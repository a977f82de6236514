/*
 * Presents the choice of sign-in provider and carries each attempt through to a saved session.
 * setupAuthButtons builds one auth method per provider, wires the Google, Facebook and VK buttons
 * to start that provider's flow and show the activity's loading dialog, and registers this
 * fragment as listener on each method that is an AuthResultReceiver. The email button pushes
 * EmailSignInFragment instead. Results arrive through the activity's onActivityResult, go to every
 * method, and end in onAuthSuccess or onAuthFailure. Success exchanges the token with the auth
 * repository, stores the session, starts syncing and closes the activity with RESULT_OK. Failure
 * dismisses the dialog and shows an error alert.
 */
package com.zalridor.android.view.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import javax.inject.Inject;

import com.zalridor.android.R;
import com.zalridor.android.auth.AuthResult;
import com.zalridor.android.auth.SessionManager;
import com.zalridor.android.auth.providers.AuthMethod;
import com.zalridor.android.auth.providers.AuthProvider;
import com.zalridor.android.auth.providers.AuthResultReceiver;
import com.zalridor.android.auth.providers.EmailAuthMethod;
import com.zalridor.android.auth.providers.FacebookAuthMethod;
import com.zalridor.android.auth.providers.GoogleAuthMethod;
import com.zalridor.android.auth.providers.VkAuthMethod;
import com.zalridor.android.data.store.PriceAlertRepository;
import com.zalridor.android.data.service.AuthRepository;
import com.zalridor.android.data.service.DataSyncService;
import com.zalridor.android.util.DateUtils;
import com.zalridor.android.util.logging.ErrorLogger;
import com.zalridor.android.util.request.DataRequest;
import com.zalridor.android.util.analytics.FirebaseAnalyticsEvent;
import com.zalridor.android.util.analytics.events.AnalyticsEvent;
import com.zalridor.android.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends BaseFragment implements AuthResultReceiver.AuthResultListener {
    /**
     * Bound by the view binding. This and the other three button fields must be bound before
     * setupAuthButtons runs, because it sets listeners on them.
     */
    RelativeLayout buttonVk;

    RelativeLayout buttonFacebook;

    RelativeLayout buttonGoogle;

    RelativeLayout buttonEmail;
    @Inject
    AuthRepository authService;
    @Inject
    SessionManager userStore;
    @Inject
    PriceAlertRepository syncManager;
    @Inject
    DataSyncService dataSyncService;
    /**
     * Filled by setupAuthButtons in the order Google, Facebook, email, VK. onActivityResult walks
     * this list, so it must be built before any result arrives.
     */
    private List<AuthMethod> authMethods;


    /**
     * Shows a short toast and returns false when offline. Every button handler returns early on
     * false, so no flow starts and no loading dialog appears without a connection.
     */
    private boolean checkInternetConnection() {
        if (!DateUtils.isInternetAvailable()) {
            Toast.makeText(getContext(), R.string.auth_internet_connection_absent, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    public static SignInFragment newInstance() {
        SignInFragment signInFragment = new SignInFragment();
        Bundle args = new Bundle();
        signInFragment.setArguments(args);

        return signInFragment;
    }


    /**
     * The Google and email methods are given the activity when constructed, so this must run while
     * the fragment is attached.
     */
    private void setupAuthButtons() {
        authMethods = new ArrayList<>();
        final GoogleAuthMethod googleAuthMethod = new GoogleAuthMethod(getActivity());
        final FacebookAuthMethod facebookAuthMethod = new FacebookAuthMethod();
        final EmailAuthMethod emailAuthMethod = new EmailAuthMethod(getActivity());
        final VkAuthMethod vkAuthMethod = new VkAuthMethod();
        authMethods.add(googleAuthMethod);
        authMethods.add(facebookAuthMethod);
        authMethods.add(emailAuthMethod);
        authMethods.add(vkAuthMethod);

        buttonGoogle.setOnClickListener(v -> {
            analytics.logEvent(AnalyticsEvent.authGooglePressed);
            if (!checkInternetConnection()) {
                return;
            }
            // The flow starts before the dialog is shown. The dialog is dismissed only by the
            // success or error callbacks, by onAuthFailure or by onDestroyView.
            googleAuthMethod.signIn(getActivity());
            ((SignInActivity) getActivity()).loadingDialog.show();
        });

        buttonFacebook.setOnClickListener(v -> {
            analytics.logEvent(AnalyticsEvent.authFacebookPressed);
            if (!checkInternetConnection()) {
                return;
            }
            facebookAuthMethod.signIn(getActivity());
            ((SignInActivity) getActivity()).loadingDialog.show();
        });

        buttonVk.setOnClickListener(v -> {
            analytics.logEvent(AnalyticsEvent.authVkPressed);
            if (!checkInternetConnection()) {
                return;
            }
            vkAuthMethod.signIn(getActivity());
            ((SignInActivity) getActivity()).loadingDialog.show();
        });
        // Only methods that implement AuthResultReceiver get this fragment as listener; the others
        // still receive onActivityResult but have no path back to this fragment.
        for (AuthMethod m : authMethods) {
            if (m instanceof AuthResultReceiver) {
                ((AuthResultReceiver) m).setListener(this);
            }
        }
    }

    @Override
    protected void injectDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The toolbar becomes the activity's action bar, so its home item reaches
        // SignInActivity.onOptionsItemSelected, where it acts as back.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // SRC_ATOP applies black only where the arrow drawable has pixels, so its shape is kept.
        final Drawable upArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_black);
        upArrow.setColorFilter(getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);

        TextView textViewToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textViewToolbarTitle.setText(getString(R.string.auth_fragment_sign_in));

        // Runs after super.onCreateView so that the button fields are already bound when listeners
        // are set.
        setupAuthButtons();

        // Email sign-in opens its own screen rather than calling the email method's signIn, and no
        // loading dialog is shown for it.
        buttonEmail.setOnClickListener(v -> {
            analytics.logEvent(AnalyticsEvent.authEmailPressed);
            if (!checkInternetConnection()) {
                return;
            }
            EmailSignInFragment emailSignInFragment =
                    EmailSignInFragment.newInstance();
            FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();

            // The first two animations play when this transaction is committed; fade_in and
            // slide_out_right play when the entry is popped.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out,
                    R.anim.fade_in, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.fragmentContainer, emailSignInFragment);
            // Putting this on the back stack lets SignInActivity.onBackPressed pop back to this
            // screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        return view;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void onViewCreated(View view) {
        ButterKnife.bind(this, view);
    }


    /**
     * Wired to R.id.buttonClose by the view binding. It goes through the activity's back logic, so
     * when the back stack is empty the activity itself closes.
     */
    void buttonCloseOnClick(){
        analytics.logEvent(AnalyticsEvent.authDontWantFollowPricePressed);
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a static AppCompat setting, so it affects the whole process and not only this
        // screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Window.setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // has to be set for the color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.colorSignInHeader1));
        }
    }

    @Override
    public void onDestroyView() {
        ((SignInActivity) getActivity()).loadingDialog.dismiss();
        // Dismissing first keeps the dialog from outliving the view, for example when the email
        // screen replaces this one while a flow is running.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        i.a.a_2.c("SignInFragment onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Every result goes to all methods whatever its request code, so deciding which flow a
        // result belongs to is left to each method.
        for (AuthMethod m : authMethods) {
            m.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAuthSuccess(AuthResult authResult) {
        i.a.a_2.c("SignInFragment onSuccess " + authResult.getProviderType());
        // Any provider other than these three logs no provider-specific event and gets only the
        // shared user events below.
        switch (authResult.getProviderType()) {
            case FACEBOOK:
                analytics.logEvent(AnalyticsEvent.authFacebookSucceeded);
                break;
            case GOOGLE:
                analytics.logEvent(AnalyticsEvent.authGoogleSucceeded);
                break;
            case VK:
                analytics.logEvent(AnalyticsEvent.authVkSucceeded);
                break;
        }
        // Sends the provider's access token and user id to the backend. The session saved
        // afterwards pairs that same provider token with the user the backend returns.
        authService.authenticate(authResult.getAccessToken(), authResult.getUserId())
                .withRequest(new DataRequest()).subscribe(user -> {
            analytics.logEvent(AnalyticsEvent.authUserSucceeded);
            analytics.logEvent(FirebaseAnalyticsEvent.authUserSucceeded);
            userStore.saveSession(authResult.getAccessToken(), user);
            // These run only after the session has been saved.
            dataSyncService.sync();
            syncManager.refresh();
            // The activity may be gone by the time the asynchronous reply arrives. The session and
            // sync work above still runs in that case; only the UI steps are skipped.
            SignInActivity signInActivity = (SignInActivity) getActivity();
            if(signInActivity!=null) {
            signInActivity.loadingDialog.dismiss();
            // RESULT_OK with null data tells the caller only that sign-in finished.
            signInActivity.setResult(Activity.RESULT_OK, null);
            signInActivity.finish();
            }
        }, error -> {
            // A backend failure is logged to analytics and to ErrorLogger, then shown with the
            // same alert that a provider failure uses.
            analytics.logEvent(AnalyticsEvent.authUserFailed);
            analytics.logEvent(FirebaseAnalyticsEvent.authUserFailed);
            ErrorLogger.log("auth user failed");
            ErrorLogger.log(error);
            SignInActivity signInActivity = (SignInActivity) getActivity();
            if(signInActivity!=null) {
                signInActivity.loadingDialog.dismiss();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                dialogBuilder
                        .setTitle(R.string.auth_error)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });
    }

    @Override
    public void onAuthFailure(AuthProvider provider) {
        i.a.a_2.c("SignInFragment onFailure " + provider);
        // As in onAuthSuccess, any provider outside these three cases logs nothing here.
        switch (provider) {
            case FACEBOOK:
                analytics.logEvent(AnalyticsEvent.authFacebookFailed);
                break;
            case GOOGLE:
                analytics.logEvent(AnalyticsEvent.authGoogleFailed);
                break;
            case VK:
                analytics.logEvent(AnalyticsEvent.authVkFailed);
                break;
        }

        // Null-checked because the failure callback can arrive after the fragment is detached.
        SignInActivity signInActivity = (SignInActivity) getActivity();
        if(signInActivity!=null) {
            signInActivity.loadingDialog.dismiss();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
            dialogBuilder
                    .setTitle(R.string.auth_error)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
