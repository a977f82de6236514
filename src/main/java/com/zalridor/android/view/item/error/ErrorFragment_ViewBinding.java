/*
 * Connects ErrorFragment's view fields to views found by id in the given hierarchy, and routes
 * clicks on btnGoBackToAli to btnBackToAliOnClick.
 */
package com.zalridor.android.view.item.error;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.zalridor.android.R;

public class ErrorFragment_ViewBinding implements Unbinder {
    public ErrorFragment_ViewBinding(final ErrorFragment target, View source) {
        target.textViewExtension = c_2.b(source, R.id.textViewExtension, "field 'textViewExtension'", TextView.class);
        target.textViewCannotCheckProduct1 = c_2.b(source, R.id.textViewCannotCheckProduct1, "field 'textViewCannotCheckProduct1'", TextView.class);
        View view;
        // The btnGoBackToAli view is looked up once. It is typed as a ConstraintLayout for the
        // field and also used as the click target.
        view = c_2.a(source, R.id.btnGoBackToAli, "field 'btnGoBackToAli' and method 'btnBackToAliOnClick'");
        target.btnGoBackToAli = c_2.a(view, R.id.btnGoBackToAli, "field 'btnGoBackToAli'", ConstraintLayout.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p) {
                target.btnBackToAliOnClick();
            }
        });
    }

    /**
     * Leaves the fields and the click listener in place.
     */
    @Override
    public void unbind() {
    }
}
