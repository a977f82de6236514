/*
 * Wires the support screen's views to SupportActivity. Six views are found by id and assigned to
 * its fields, and two clickable views are hooked to onceMoreClick and btnSendClick through
 * debouncing listeners, which ignore rapid repeat taps. unbind clears the fields afterwards.
 */
package com.zalridor.android.view.support;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  public SupportActivity_ViewBinding(SupportActivity target, View source) {
    this.target = target;

    target.form = Utils.findRequiredViewAsType(source, R.id.layout_send_form, "field 'form'", ScrollView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.layout_send_ok, "field 'ok'", LinearLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.supportEmail, "field 'email'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.supportMessage, "field 'message'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTextView, "field 'toolbarTextView'", TextView.class);

    // Only the click listener is kept for txvOnceMore. No field stores that view, so unbind has
    // nothing to clear for it.
    Utils.findRequiredView(source, R.id.txvOnceMore, "method 'onceMoreClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onceMoreClick();
      }
    });

    Utils.findRequiredView(source, R.id.supportSend, "method 'btnSendClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.btnSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call return early. Clicks still arriving after
    // unbind would use the target captured by the listener, whose fields are then null.
    SupportActivity target = this.target;
    if (target == null) return;
    this.target = null;

    target.form = null;
    target.ok = null;
    target.email = null;
    target.message = null;
    target.toolbar = null;
    target.toolbarTextView = null;
  }
}
