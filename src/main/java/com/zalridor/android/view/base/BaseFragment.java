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

    private AppComponent2 component;

    protected AppPreferences dataRepository;
    protected AnalyticsTracker settingsStore;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs before this fragment's layout is inflated.
        initViews();
        // attachToRoot is false because the fragment manager adds the view to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public int getColorValue(int id) {

        return h1().getColor(id);

    }

    /**
     * Built once and cached; the cast requires the object from c() to be a BaseActivity.
     */
    public final AppComponent2 getComponent() {
        if (component == null) {
            component = ViewComponentImpl.builder()
                    .activityComponent(((BaseActivity) c()).getComponent())
                    .build();
        }
        return component;
    }

    public String getStringById(int id) {
        return h1().getString(id);
    }

}
