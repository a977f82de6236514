/*
 * Binds the registration layout to a RegistrationFragment. Three EditTexts and the eye ImageView
 * go into the fragment's fields. The eye and sign-up views get debounced listeners that call the
 * fragment's handlers. The two clickable views are kept here so unbind can detach their listeners
 * after clearing the fragment's fields.
 */
package com.zalridor.android.view.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class RegistrationFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; the null check there makes a second unbind
     * return at once.
     */
    private RegistrationFragment target;

    private View viewShowPassword;

    private View viewButtonSignUp;

    public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
        this.target = target;

        View view;

        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
        target.editTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'editTextName'", EditText.class);

        // One lookup serves both the field and the listener, and the description names both so a
        // missing view's error mentions each.
        view = Utils.findRequiredView(source, R.id.showPassword, "field 'showPassword' and method 'showPasswordOnClick'");
        target.showPassword = Utils.castView(view, R.id.showPassword, "field 'showPassword'", ImageView.class);
        viewShowPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPasswordOnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonSignUp, "method 'buttonSignUpOnClick'");
        viewButtonSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonSignUpOnClick();
            }
        });
    }

    /**
     * Clears the bound fields and click listeners so the views are no longer referenced after unbind.
     */
    @Override
    public void unbind() {
        RegistrationFragment target = this.target;
        if (target == null) return;
        this.target = null;

        target.editTextEmail = null;
        target.editTextPassword = null;
        target.editTextName = null;
        target.showPassword = null;

        // Removing the listener drops the listener's captured reference to the fragment.
        viewShowPassword.setOnClickListener(null);
        viewShowPassword = null;
        viewButtonSignUp.setOnClickListener(null);
        viewButtonSignUp = null;
    }
}
