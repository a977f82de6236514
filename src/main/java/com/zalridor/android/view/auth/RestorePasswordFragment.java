/*
 * Runs the password-restore screen inside a SignInActivity, with the email passed to newInstance
 * prefilled. A restore tap with a valid email asks AuthRepository to restore the password for that
 * address, with spaces removed. It then shows a mail-sent dialog. An invalid email only sets an
 * inline error. The screen sets its own toolbar as the action bar when the view is created, like
 * the sign-in and sign-up screens.
 */
package com.zalridor.android.view.auth;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zalridor.android.R;
import com.zalridor.android.repository.user.AuthRepository;
import com.zalridor.android.util.EmailValidator;
import com.zalridor.android.view.base.BaseFragment;

public class RestorePasswordFragment extends BaseFragment {

    /**
     * Only set through inject(); buttonRestoreOnClick dereferences it.
     */
    AuthRepository authRepository;

    EditText editTextEmail;

    public static RestorePasswordFragment newInstance(String email) {

        Bundle args = new Bundle();
        args.putString("EMAIL_EXTRA", email);

        RestorePasswordFragment fragment = new RestorePasswordFragment();
        fragment.m(args);
        return fragment;
    }

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        ((androidx.appcompat.app.AppCompatActivity)D()).setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity)D()).getSupportActionBar();
        // show back button on toolbar
        actionBar.e(false);
        actionBar.d(true);
        actionBar.f(true);

        Drawable upArrow = a.h.e.a_2.c(d(), R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(g(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        actionBar.a(upArrow);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(i(R.string.auth_fragment_restore_password));

        // A null email in the arguments leaves the field empty; the lookup repeats each time the
        // view is created.
        Bundle arguments = this.I();
        if (arguments != null) {
            String email = arguments.getString("EMAIL_EXTRA");
            editTextEmail.setText(email);
        }
        return view;
    }

    @Override
    protected void bindViews(View v) {
        ButterKnife.bind(this,v);
    }

    void buttonRestoreOnClick() {
        if (EmailValidator.isValid(editTextEmail.getText().toString())) {
            authRepository.restorePassword(editTextEmail.getText().toString().replaceAll(" ", ""));

            ((SignInActivity)D()).loadingDialog.hide();
            // OK has a null listener, so it only closes the dialog and the screen stays open.
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(d(), R.style.MyAlertDialogStyle);
            alertDialog.a(R.string.auth_reset_pass_mail_sent);
            alertDialog.a(R.string.ok,null);
            alertDialog.c();
        } else {
            editTextEmail.setError(i(R.string.auth_invalid_email));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restore_password;    }
}
