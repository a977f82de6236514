/*
 * Writes the given view model directly into the fragment's viewModel field.
 */
package com.zalridor.android.view.injection;

public final class ViewInjector {
    public static void injectAdapter(RecommendationsFragment instance, RecommendationsViewModel adapter) {
        instance.viewModel = adapter;
    }
}
