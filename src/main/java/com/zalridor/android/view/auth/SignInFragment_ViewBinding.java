/*
 * Connects SignInFragment's four provider button fields to views in the inflated layout and sends
 * R.id.buttonClose clicks to buttonCloseOnClick. The constructor does all the binding. unbind
 * clears the fields and the close listener, and the close view is kept only so unbind can detach
 * that listener.
 */
package com.zalridor.android.view.auth;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class SignInFragment_ViewBinding implements Unbinder {
    private SignInFragment target;
    private View viewButtonClose;

    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not a RelativeLayout,
        // so the layout must contain all four.
        target.buttonVk = Utils.findRequiredViewAsType(source, R.id.relativeLayoutVk, "field 'buttonVk'", RelativeLayout.class);
        target.buttonFacebook = Utils.findRequiredViewAsType(source, R.id.relativeLayoutFacebook, "field 'buttonFacebook'", RelativeLayout.class);
        target.buttonGoogle = Utils.findRequiredViewAsType(source, R.id.relativeLayoutGoogle, "field 'buttonGoogle'", RelativeLayout.class);
        target.buttonEmail = Utils.findRequiredViewAsType(source, R.id.relativeLayoutEmail, "field 'buttonEmail'", RelativeLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.buttonClose, "method 'buttonCloseOnClick'");
        // DebouncingOnClickListener ignores a quick second click, so a double tap does not call
        // onBackPressed twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonCloseOnClick();
            }
        });
        viewButtonClose = view;
    }

    @Override
    public void unbind() {
        // Must be called at most once, because target is set to null here and then read without a
        // check.
        SignInFragment target = this.target;
        this.target = null;

        target.buttonVk = null;
        target.buttonFacebook = null;
        target.buttonGoogle = null;
        target.buttonEmail = null;

        viewButtonClose.setOnClickListener(null);
        viewButtonClose = null;
    }
}
