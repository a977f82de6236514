/*
 * Extends the base history binding by finding the empty-state layout and the sales widget by id
 * and assigning them to the fragment's fields. Utils.findRequiredViewAsType fails when a view is
 * missing or has the wrong type.
 */
package com.zalridor.android.view.main.history;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.zalridor.android.R;

public class HistoryFragment_ViewBinding extends BaseHistoryFragment_ViewBinding {
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    super(target, source);

    target.emptyHistoryLayout = Utils.findRequiredViewAsType(source, R.id.emptyHistoryLayout, "field 'emptyHistoryLayout'", ConstraintLayout.class);
    target.salesWidget = Utils.findRequiredViewAsType(source, R.id.salesWidget, "field 'salesWidget'", SalesWidget.class);
  }
}
