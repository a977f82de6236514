/*
 * Wires the about screen's views to an AboutActivity. Each required view is looked up in the given
 * root view and cast where it is stored in a field. Each clickable view gets a debounced click
 * listener that forwards to a method of the activity. The constructor does all the binding in one
 * pass.
 */
package com.zalridor.android.view.about;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class AboutActivity_ViewBinding implements Unbinder {

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        View view;
        // The description string names both the field and the method, so the error Butter Knife
        // raises when the id is missing points at both. findRequiredView throws instead of
        // returning null.
        view = Utils.findRequiredView(source, R.id.buttonShare, "field 'buttonShare' and method 'buttonShareClick'");
        // castView checks that the found view is a Button before assigning it. The listener below
        // goes on the same view object, so the stored field and the click target are always one
        // view.
        target.buttonShare = Utils.castView(view, R.id.buttonShare, "field 'buttonShare'", Button.class);
        // DebouncingOnClickListener ignores taps that arrive before the previous click has been
        // handled, so a quick double tap runs buttonShareClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonShareClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonUpdate, "field 'buttonUpdate' and method 'buttonUpdateClick'");
        target.buttonUpdate = Utils.castView(view, R.id.buttonUpdate, "field 'buttonUpdate'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonUpdateClick();
            }
        });

        // These four views are only stored for the activity to use; none gets a listener here.
        target.textViewNewVersion = Utils.findRequiredViewAsType(source, R.id.textViewNewVersion, "field 'textViewNewVersion'", TextView.class);
        target.textViewNewVersionNumber = Utils.findRequiredViewAsType(source, R.id.textViewNewVersionNumber, "field 'textViewNewVersionNumber'", TextView.class);
        target.textViewCurrentVersionNumber = Utils.findRequiredViewAsType(source, R.id.textViewCurrentVersionNumber, "field 'textViewCurrentVersionNumber'", TextView.class);
        target.imageViewFunction1 = Utils.findRequiredViewAsType(source, R.id.imageViewFunction1, "field 'imageViewFunction1'", ImageView.class);

        // The three browser icons are never stored in fields. Each lookup is used only to attach
        // its click listener, so the activity cannot reach these views through this binding.
        Utils.findRequiredView(source, R.id.imageViewBrowserChrome, "method 'buttonShareExtensionLinkOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonShareExtensionLinkOnClick();
            }
        });
        Utils.findRequiredView(source, R.id.imageViewBrowserOpera, "method 'buttonShareOperaExtensionLinkOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonShareOperaExtensionLinkOnClick();
            }
        });
        Utils.findRequiredView(source, R.id.imageViewBrowserYandex, "method 'buttonShareYandexExtensionLinkOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonShareYandexExtensionLinkOnClick();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
