/*
 * Binds the restore-password layout to a RestorePasswordFragment. It stores the email field in the
 * fragment and routes debounced clicks on the restore button to buttonRestoreOnClick. The button
 * is kept so unbind can later detach its listener.
 */
package com.zalridor.android.view.auth;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class RestorePasswordFragment_ViewBinding implements Unbinder {

    private RestorePasswordFragment target;

    private View viewButtonRestore;

    public RestorePasswordFragment_ViewBinding(final RestorePasswordFragment target, View source) {
        this.target = target;
        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);

        viewButtonRestore = Utils.findRequiredView(source, R.id.buttonRestore, "method 'buttonRestoreOnClick'");
        viewButtonRestore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonRestoreOnClick();
            }
        });
    }

    /**
     * Clears editTextEmail and the restore click listener.
     */
    @Override
    public void unbind() {
        RestorePasswordFragment target = this.target;
        // target is null after the first unbind, so a later call returns before touching the
        // already-cleared button reference.
        if (target == null) {
            return;
        }
        this.target = null;
        target.editTextEmail = null;
        viewButtonRestore.setOnClickListener(null);
        viewButtonRestore = null;
    }
}
