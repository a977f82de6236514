/*
 * Runs the sign-up screen inside a SignInActivity, with the email passed to newInstance prefilled.
 * A sign-up tap checks the name, the email and the password length in that order, then sends the
 * new user through AuthRepository. A session is saved only when the server returns a token. It
 * then shows a confirmation-email dialog and goes back. Failures are mapped by status code to a
 * dialog message.
 */
package com.zalridor.android.view.auth;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.data.source.remote.model.auth.BaseResponse;
import com.zalridor.android.session.SessionManager;
import com.zalridor.android.session.provider.AuthProvider;
import com.zalridor.android.repository.user.AuthRepository;
import com.zalridor.android.model.AuthUser;
import com.zalridor.android.model.AuthUserBuilder;
import com.zalridor.android.util.EmailValidator;
import com.zalridor.android.util.request.DataRequest;
import com.zalridor.android.view.base.BaseFragment;

import retrofit2.HttpException;

public class RegistrationFragment extends BaseFragment {

    /**
     * Only set through inject(); the sign-up handler uses both.
     */
    SessionManager sessionManager;
    AuthRepository authRepository;

    EditText editTextEmail;
    EditText editTextPassword;
    EditText editTextName;

    ImageView showPassword;

    /**
     * The email is stored under EMAIL_EXTRA and read back in onCreateView; a null email leaves the
     * field empty.
     */
    public static RegistrationFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("EMAIL_EXTRA", email);

        RegistrationFragment fragment = new RegistrationFragment();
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
        if (editTextPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            showPassword.setImageResource(R.drawable.eye_grey_24dp);
            editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPassword.setImageResource(R.drawable.eye_24dp);
            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void buttonSignUpOnClick() {
        // The checks stop at the first failure, so each tap shows only one field error. An empty
        // name wins over a bad email, which wins over a short password. Example: name "A", a valid
        // email and the 7-character password "abcdefg" fail only the length check.
        if (editTextName.getText().toString().length() < 1 ) {
            editTextName.setError(i(R.string.auth_invalid_username));
        } else if (!EmailValidator.isValid(editTextEmail.getText().toString())) {
            editTextEmail.setError(i(R.string.auth_invalid_email));
        } else if (editTextPassword.getText().toString().length() < 8) {
            editTextPassword.setError(i(R.string.auth_invalid_password));
        } else {
            AuthUser authUser = new AuthUserBuilder(AuthProvider.EMAIL, editTextEmail.getText().toString())
                    .setPassword(editTextPassword.getText().toString())
                    .setName(editTextName.getText().toString())
                    .build();

            authRepository.signUp(authUser)
                    .c(response -> {
                        // A sign-up response may carry no token, in which case no session is
                        // saved. The response is passed on unchanged either way.
                        if (response.getData().getToken() != null) {
                            sessionManager.saveSession(authUser, response.getData().getToken());
                        }
                        return response;
                    })
                    .a(new DataRequest())
                    .a(response -> {
                        // A result that arrives after the screen has left its activity is dropped.
                        SignInActivity activity = (SignInActivity) D();
                        if (activity == null) {
                            return;
                        }
                        activity.loadingDialog.hide();
                        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(d(), R.style.MyAlertDialogStyle);
                        // The confirmation-email message is shown whether or not a token came
                        // back.
                        alert.a(R.string.auth_confirmation_email_was_sent);
                        alert.a(R.string.ok, null);
                        alert.c();

                        // Going back pops this screen off the back stack entry added by the
                        // sign-in screen and returns the user there.
                        D().onBackPressed();
                    }, error -> {
                        SignInActivity activity = (SignInActivity) D();
                        if (activity == null) {
                            return;
                        }
                        activity.loadingDialog.hide();

                        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(d(), R.style.MyAlertDialogStyle);
                        // 403 is tested before 409, and each test reads the code from either error
                        // type. Example: an HttpException with code 409 fails the first test and
                        // shows the user-already-exists message.
                        if ((error instanceof BaseResponse.Error && ((BaseResponse.Error) error).getCode() == 403)
                                || (error instanceof HttpException && ((HttpException) error).code() == 403)) {
                            alert.a(R.string.auth_user_is_waiting_for_confirmation);
                        } else if (((error instanceof BaseResponse.Error && ((BaseResponse.Error) error).getCode() == 409)
                                || (error instanceof HttpException && ((HttpException) error).code() == 409))) {
                            alert.a(R.string.auth_user_already_exist);
                        } else {
                            alert.a(R.string.auth_error);
                        }
                        alert.a(R.string.ok, null);
                        alert.c();
                    });
            ((SignInActivity)D()).loadingDialog.show();
            View view = D().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) D().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the activity's loading dialog before the base implementation runs.
     */
    @Override
    public void q0() {

        ((SignInActivity)D()).loadingDialog.hide();

        super.q0();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        ((androidx.appcompat.app.AppCompatActivity)D()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity)D()).getSupportActionBar();
        // show back button on toolbar
        actionBar.e(false);
        actionBar.d(true);
        actionBar.f(true);

        Drawable upArrow = a.h.e.a_2.c(d(), R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(g(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        actionBar.a(upArrow);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(i(R.string.auth_fragment_sign_up));

        // The arguments are read again on every view creation, so the email prefill repeats
        // whenever the view is rebuilt.
        Bundle arguments = this.I();
        if (arguments != null) {
            String email = arguments.getString("EMAIL_EXTRA");
            editTextEmail.setText(email);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_registr;
    }
}
