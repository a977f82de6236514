/*
 * Base for the app's activities. onCreate inflates the subclass layout and runs initViews, and
 * getComponent lazily builds and caches a DI component. A clipboard check runs while the activity
 * is in the foreground. It starts at most once per resume: in onResume below Android 10, and on
 * gaining window focus from Android 10. Its Disposable is disposed and cleared in onPause, so the
 * next resume starts a new one. ItemActivity, InstructionActivity and StartActivity are never
 * checked.
 */
package com.zalridor.android.view.base;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalridor.android.App;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.di.ActivityComponent;
import com.zalridor.android.di.DaggerAppComponent;
import com.zalridor.android.di2.ActivityModule;
import com.zalridor.android.di2.ConfigModule;
import com.zalridor.android.di2.NetworkModule3;
import com.zalridor.android.di2.StatsModule;
import com.zalridor.android.util.analytics.AnalyticsTracker;
import com.zalridor.android.view.StartActivity;
import com.zalridor.android.view.clipboard.ClipboardChecker;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.item.ItemActivity;

import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built on the first getComponent call and reused afterwards for this activity instance.
     */
    private ActivityComponent component;

    /**
     * Filled from outside through BaseActivityInjector, and passed to the clipboard check together
     * with settingsStore.
     */
    protected AppPreferences dataRepository;
    protected AnalyticsTracker settingsStore;

    /**
     * Set when a clipboard check starts and cleared in onPause; while it is set, no further check
     * is started.
     */
    protected Disposable subscription = null;

    public final ActivityComponent getComponent() {
        if (component == null) {
            component = DaggerAppComponent.builder()
                    .appComponent(App.instance.getAppComponent())
                    .activityModule(new ActivityModule(this))
                    .statsModule(new StatsModule())
                    .networkModule3(new NetworkModule3())
                    .configModule(new ConfigModule())
                    .build();
        }
        return component;
    }

    public final ActivityComponent component() {
        return getComponent();
    }

    protected AnalyticsTracker getAnalytics() {
        return settingsStore;
    }

    protected AppPreferences getSharedPreferenceHelper() {
        return dataRepository;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public int getColorValue(int id) {

        return getResources().getColor(id);

    }

    public String getStringById(int id) {
        return getResources().getString(id);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before initViews, so subclasses can look up their views there.
        setContentView(getLayoutId());
        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!(this instanceof ItemActivity || this instanceof InstructionActivity
                || this instanceof StartActivity)) {
            if (subscription == null) {
                if (Build.VERSION.SDK_INT < 29) {
                    subscription = new ClipboardChecker().showClipboardPopupDefault(this, dataRepository, settingsStore);
                }
                // Lets Android 10 and later start the check at once if the window already has
                // focus when resumed.
                onWindowFocusChanged(hasWindowFocus());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!(this instanceof ItemActivity || this instanceof InstructionActivity
                || this instanceof StartActivity)) {
            // From Android 10 the clipboard can only be read while the window has focus
            if (subscription == null && hasFocus) {
                if (Build.VERSION.SDK_INT >= 29) {
                    subscription = new ClipboardChecker().showClipboardPopupDefault(this, dataRepository, settingsStore);
                }
            }
        }
    }
}
