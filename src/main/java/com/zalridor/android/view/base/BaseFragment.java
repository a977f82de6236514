/*
 * Base for the app's fragments. onCreateView first calls initViews, whose default runs the empty
 * injectDependencies hook, then inflates getLayoutId without attaching it to the container. The DI
 * component is built on first use from the host BaseActivity's component and then cached.
 * dataRepository and settingsStore are filled through BaseFragmentInjector and exposed by the
 * protected getters.
 */
package com.zalridor.android.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.di.AppComponent2;
import com.zalridor.android.di.ViewComponentImpl;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public abstract class BaseFragment extends Fragment  {

    /**
     * Built lazily by getComponent and null until its first call.
     */
    private AppComponent2 component;

    protected AppPreferences dataRepository;
    protected AnalyticsTracker settingsStore;

    protected abstract int getLayoutId();

    /**
     * Injection happens here; a subclass overrides this or injectDependencies.
     */
    protected void initViews() {
        injectDependencies();
    }

    protected void injectDependencies() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflation, so the fragment has no view yet; any injection done here precedes
        // the presenter attach in PresenterFragment.
        initViews();
        return inflater.inflate(getLayoutId(), container, false);
    }

    public int getColorValue(int id) {

        return getResources().getColor(id);

    }

    /**
     * Built once and cached; the cast requires the object from getActivity() to be a BaseActivity.
     */
    public final AppComponent2 getComponent() {
        if (component == null) {
            component = ViewComponentImpl.builder()
                    .setComponent(((BaseActivity) getActivity()).getComponent())
                    .build();
        }
        return component;
    }

    public final AppComponent2 getAppComponent() {
        return getComponent();
    }

    protected AnalyticsTracker getAnalytics() {
        return settingsStore;
    }

    protected AppPreferences getSharedPreferenceHelper() {
        return dataRepository;
    }

    public String getStringById(int id) {
        return getResources().getString(id);
    }

}
