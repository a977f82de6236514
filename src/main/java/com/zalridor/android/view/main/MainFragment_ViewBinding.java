/*
 * Connects MainFragment's toolbar fields and click handlers to the inflated layout, and clears the
 * fields again on unbind. Each findRequired call throws if the id is missing, and the quoted field
 * or method text goes into that error message. The three click handlers use
 * DebouncingOnClickListener, which drops rapid repeated clicks, and call the fragment's
 * package-private click methods directly.
 */
package com.zalridor.android.view.main;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;
import com.zalridor.android.util.searchView.MaterialSearchView;

public class MainFragment_ViewBinding implements Unbinder {

    /**
     * Kept so that unbind can clear the fragment's fields; it becomes null after unbind.
     */
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View view) {
        this.target = target;
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.toolbarProgressBar = Utils.findRequiredViewAsType(view, R.id.toolbarProgressBar, "field 'toolbarProgressBar'", ProgressBar.class);
        // Looked up once as a plain View, so the same view both fills the field and receives the
        // click listener.
        View view2 = Utils.findRequiredView(view, R.id.toolbarSearchLayout, "field 'toolbarSearchLayout' and method 'searchButtonClick'");
        target.toolbarSearchLayout = Utils.castView(view2, R.id.toolbarSearchLayout, "field 'toolbarSearchLayout'", RelativeLayout.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.searchButtonClick();
            }
        });
        target.toolbarInstructionLayout = Utils.findRequiredViewAsType(view, R.id.toolbarInstructionLayout, "field 'toolbarInstructionLayout'", RelativeLayout.class);
        target.searchView = Utils.findRequiredViewAsType(view, R.id.toolbarSearchView, "field 'searchView'", MaterialSearchView.class);
        View view3 = Utils.findRequiredView(view, R.id.searchOnAliButton, "field 'searchOnAliButton' and method 'searchOnAliButtonClick'");
        target.searchOnAliButton = Utils.castView(view3, R.id.searchOnAliButton, "field 'searchOnAliButton'", Button.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.searchOnAliButtonClick();
            }
        });
        // The instruction button is not stored in a field; only its click is bound.
        Utils.findRequiredView(view, R.id.buttonInstruction, "method 'buttonInstructionClick'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.buttonInstructionClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind returns early, because the first one cleared target.
        if (target == null) {
            return;
        }
        this.target = null;
        target.toolbarTitle = null;
        target.toolbarProgressBar = null;
        target.toolbarSearchLayout = null;
        target.toolbarInstructionLayout = null;
        target.searchView = null;
        target.searchOnAliButton = null;
    }
}
