/*
 * Writes dependencies into a ClipboardPopup's fields: one static method sets the presenter and the
 * other the analytics tracker, with no checks.
 */
package com.zalridor.android.view.clipboard;

import com.zalridor.android.util.analytics.AnalyticsTracker;

public final class CartInjector {
  public static void injectPresenter(ClipboardPopup instance, ClipboardPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(ClipboardPopup instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
