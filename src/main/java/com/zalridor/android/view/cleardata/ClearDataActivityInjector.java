/*
 * Puts the given view model into the activity's viewModel field.
 */
package com.zalridor.android.view.cleardata;

public final class ClearDataActivityInjector {
  public static void injectViewModel(ClearDataActivity instance, ClearDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
