package com.zalridor.android.view.auth;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

/**
 * Binds the email field and the restore click. Both ids are required, so a layout that lacks one
 * throws when binding.
 */
public class RestorePasswordFragment_ViewBinding implements Unbinder {

    public RestorePasswordFragment_ViewBinding(final RestorePasswordFragment target, View source) {
        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);

        Utils.findRequiredView(source, R.id.buttonRestore, "method 'buttonRestoreOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonRestoreOnClick();
            }
        });
    }

    /**
     * Nothing is cleared, so editTextEmail keeps its view after unbind.
     */
    @Override
    public void unbind() {

    }
}
