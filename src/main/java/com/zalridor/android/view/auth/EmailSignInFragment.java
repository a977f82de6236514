/*
 * Runs the email sign-in screen inside a SignInActivity. A log-in tap validates the email and
 * shows the activity's loading dialog. It then sends the credentials through AuthRepository and
 * saves the returned username and token into the session. It then starts a sync and a refresh and
 * finishes the activity with RESULT_OK. Failures are logged, tracked and mapped by status code to
 * a message dialog. Sign-up and forgot-password taps put RegistrationFragment or
 * RestorePasswordFragment into the fragment container with a back-stack entry, passing the typed
 * email along.
 */
package com.zalridor.android.view.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.data.source.remote.model.auth.BaseResponse;
import com.zalridor.android.session.SessionManager;
import com.zalridor.android.session.provider.AuthProvider;
import com.zalridor.android.repository.alert.PriceAlertRepository;
import com.zalridor.android.repository.user.AuthRepository;
import com.zalridor.android.repository.user.DataSyncService;
import com.zalridor.android.model.AuthUser;
import com.zalridor.android.model.AuthUserBuilder;
import com.zalridor.android.util.logging.ErrorLogger;
import com.zalridor.android.util.EmailValidator;
import com.zalridor.android.util.request.DataRequest;
import com.zalridor.android.util.analytics.events.AnalyticsEvent;
import com.zalridor.android.view.base.BaseFragment;

import retrofit2.HttpException;

public class EmailSignInFragment extends BaseFragment {

    /**
     * None of these four is assigned in this class; inject() passes the fragment to
     * getComponent().inject. The click handlers dereference them, so they must be set before any
     * click.
     */
    SessionManager sessionManager;
    DataSyncService tokenStore;
    PriceAlertRepository userStore;
    AuthRepository authRepository;

    /**
     * Set by EmailSignInFragment_ViewBinding and set back to null by its unbind.
     */
    EditText editTextEmail;
    EditText editTextPassword;

    ImageView showPassword;

    public static EmailSignInFragment newInstance() {

        Bundle args = new Bundle();

        EmailSignInFragment fragment = new EmailSignInFragment();
        fragment.m(args);
        return fragment;
    }

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    @Override
    protected void bindViews(View v) {
        ButterKnife.bind(this,v);
    }

    void showPasswordOnClick() {
        // The password field's transformation serves as the visibility state. The shared
        // PasswordTransformationMethod instance means masked, so the tap reveals the text and
        // shows the grey eye. Any other transformation is switched back to masked with the normal
        // eye.
        if (editTextPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            showPassword.setImageResource(R.drawable.eye_grey_24dp);
            editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPassword.setImageResource(R.drawable.eye_24dp);
            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void buttonLogInOnClick() {
        // Only the email is checked before the request; the password is sent as typed, even when
        // empty.
        if (EmailValidator.isValid(editTextEmail.getText().toString())) {
            ((SignInActivity)D()).loadingDialog.show();

            // authUser is captured by the success lambda and later gets the server's username. So
            // the object that carried the credentials is the one saved as the session user.
            AuthUser authUser = new AuthUserBuilder(AuthProvider.EMAIL, editTextEmail.getText().toString())
                    .setPassword(editTextPassword.getText().toString())
                    .build();

            authRepository.signIn(authUser)
                    .c(response -> {
                        analytics.track(AnalyticsEvent.authEmailSignedIn);

                        // response.getData() supplies both the display name and the token. The
                        // name is set before saveSession so that the stored user already carries
                        // it.
                        authUser.setName(response.getData().getUsername());
                        sessionManager.saveSession(authUser, response.getData().getToken());

                        // The sync runs after saveSession, once the new token is stored in the
                        // session.
                        tokenStore.sync();

                        // This return value is what the result handler below receives; that
                        // handler does not read it.
                        return sessionManager.getSession();
                    })
                    .a(new DataRequest())
                    .a(result -> {
                        // userStore.refresh() runs even if the activity is gone. The null check
                        // keeps a late result from hiding a dialog or finishing an activity that
                        // no longer exists.
                        userStore.refresh();
                        SignInActivity activity = (SignInActivity) D();
                        if (activity != null) {
                            activity.loadingDialog.hide();
                            // RESULT_OK with no data tells the caller that sign-in succeeded; the
                            // session already holds the user and token.
                            D().setResult(Activity.RESULT_OK, null);
                            D().finish();
                        }
                    }, throwable -> {
                        // The failure is logged and tracked before the null check, so it is
                        // recorded even when no dialog can be shown.
                        ErrorLogger.log(throwable);
                        analytics.track(AnalyticsEvent.authEmailFailed);
                        throwable.printStackTrace();

                        SignInActivity activity = (SignInActivity) D();
                        if (activity != null) {
                            activity.loadingDialog.hide();
                            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(d(), R.style.MyAlertDialogStyle);
                            // The status code is read from either BaseResponse.Error or Retrofit's
                            // HttpException. 401 or 404 means wrong credentials, 403 means the
                            // account awaits confirmation, and anything else, including errors
                            // with no code, gives the generic message. Example: an HttpException
                            // with code 404 fails the first test and matches the second, showing
                            // the wrong-credentials text.
                            if (throwable instanceof BaseResponse.Error && (((BaseResponse.Error) throwable).getCode() == 401
                                    || ((BaseResponse.Error) throwable).getCode() == 404)) {
                                alert.a(R.string.auth_wrong_credentials);
                            } else if (throwable instanceof HttpException && (((HttpException) throwable).code() == 401
                                    || ((HttpException) throwable).code() == 404)) {
                                alert.a(R.string.auth_wrong_credentials);
                            } else if ((throwable instanceof BaseResponse.Error && ((BaseResponse.Error) throwable).getCode() == 403)
                                || (throwable instanceof HttpException && ((HttpException) throwable).code() == 403)){
                                alert.a(R.string.auth_user_is_waiting_for_confirmation);
                            } else {
                                alert.a(R.string.auth_error);
                            }
                            // The OK button has a null listener, so tapping it only dismisses the
                            // dialog.
                            alert.a(R.string.ok, null);
                            alert.c();
                        }
                    });
            // This runs right after the request is set up, not when it completes, so the keyboard
            // closes while the loading dialog is up.
            View view = D().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) D().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // An invalid email stops here with an inline error; no request is sent and the loading
            // dialog is not shown.
            editTextEmail.setError(i(R.string.auth_invalid_email));
        }
    }

    void buttonSignUpOnClick() {
        analytics.track(AnalyticsEvent.authEmailRegisterPressed);

        // The current text is passed even if empty or invalid; RegistrationFragment only uses it
        // to prefill its email field.
        RegistrationFragment fragment = RegistrationFragment.newInstance(editTextEmail.getText().toString());
        androidx.fragment.app.FragmentTransaction transaction = D().getSupportFragmentManager().beginTransaction();

        // The enter and exit animations are paired with pop animations, so pressing back plays the
        // reverse slide.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right);

        transaction.b(R.id.fragmentContainer, fragment, "RegistrationFragment");
        // The unnamed back-stack entry lets back return to this sign-in screen.
        transaction.addToBackStack((String) null);

        transaction.a();    }

    void forgotPasswordOnClick() {
        analytics.track(AnalyticsEvent.authEmailForgotPassPressed);

        RestorePasswordFragment fragment = RestorePasswordFragment.newInstance(editTextEmail.getText().toString());
        androidx.fragment.app.FragmentTransaction transaction = D().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right);

        transaction.b(R.id.fragmentContainer, fragment, "RestorePasswordFragment");
        transaction.addToBackStack((String) null);

        transaction.a();
    }

    /**
     * Hides the activity's loading dialog before the base implementation runs, so a request still
     * in flight does not leave it showing.
     */
    @Override
    public void q0() {
        ((SignInActivity)D()).loadingDialog.hide();

        super.q0();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The toolbar comes from this fragment's own layout and becomes the activity's action bar
        // each time the view is created. Each auth screen sets up the bar it shows.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity)D()).setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity)D()).getSupportActionBar();
        // show back button on toolbar
        actionBar.e(false);
        actionBar.d(true);
        actionBar.f(true);

        // The back-arrow drawable is tinted black with SRC_ATOP, which keeps the icon's shape but
        // fills it with the solid colour.
        Drawable upArrow = a.h.e.a_2.c(d(), R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(g(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        actionBar.a(upArrow);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(i(R.string.auth_fragment_sign_in));

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_email;    }
}
