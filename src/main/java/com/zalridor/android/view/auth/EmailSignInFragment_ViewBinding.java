package com.zalridor.android.view.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

/**
 * Binds the email sign-in views and clicks. Every id is required, so a layout that lacks one
 * throws when binding.
 */
public class EmailSignInFragment_ViewBinding implements Unbinder {

    public EmailSignInFragment_ViewBinding(final EmailSignInFragment target, View source) {
        View view;

        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);

        // showPassword is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.showPassword, "field 'showPassword' and method 'showPasswordOnClick'");
        target.showPassword = Utils.castView(view, R.id.showPassword, "field 'showPassword'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPasswordOnClick();
            }
        });

        // Forgot password, sign in and sign up are bound for clicks only. No field keeps those
        // views.
        Utils.findRequiredView(source, R.id.textViewForgotPassword, "method 'forgotPasswordOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgotPasswordOnClick();
            }
        });


        Utils.findRequiredView(source, R.id.buttonSignIn, "method 'buttonLogInOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonLogInOnClick();
            }
        });

        Utils.findRequiredView(source, R.id.buttonSignUp, "method 'buttonSignUpOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonSignUpOnClick();
            }
        });
    }

    /**
     * Nothing is cleared, so the fragment's fields keep their views after unbind.
     */
    @Override
    public void unbind() {

    }
}
