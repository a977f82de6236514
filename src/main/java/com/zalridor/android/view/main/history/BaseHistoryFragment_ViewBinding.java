/*
 * Binds the base history page's swipe-refresh layout and recycler view by id from the inflated
 * layout.
 */
package com.zalridor.android.view.main.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalridor.android.R;

public class BaseHistoryFragment_ViewBinding implements Unbinder {
  public BaseHistoryFragment_ViewBinding(BaseHistoryFragment target, View source) {
    // Both views are required, so a layout without these ids fails here, at bind time, rather than
    // later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
