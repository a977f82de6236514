package com.zalridor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.StartActivity;
import com.zalridor.stubs.Servers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's host in tests and in the start command: starts the app from StartActivity as a device would, with the
 * replacement servers behind it, and follows the activities it opens.
 */
public final class StartHost {

    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final List<Intent> outside = new ArrayList<>();
    /** The request codes of the activities started, by the very intent that started each (-1: not for a result). */
    private static final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
    private static Application activitiesApp;

    private StartHost() {
    }

    /**
     * Robolectric records the activities that startActivity and Activity.startActivities start, but not those of
     * Context.startActivitiesAsUser, which TaskStackBuilder (StartActivity's stacks) uses: this shadow, named in
     * robolectric.properties, records those too.
     */
    @Implements(Instrumentation.class)
    public static class TaskStackStarts extends ShadowInstrumentation {
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, contextThread, token, target, intents, options);
            return ActivityManager.START_SUCCESS;
        }
    }

    /**
     * Makes Google Play services present on the device, as GoogleApiAvailability checks them: the Play services and
     * Play Store packages, Google-signed (with the certificate play-services-basement accepts), at the version the
     * app is built against. {@link TestApp} calls it before App starts.
     */
    public static void installPlayServices(Context context) {
        Signature google = new Signature(googleCertificate());
        for (String name : new String[] {GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE,
                GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    /** The first certificate of play-services-basement's list of Google release certificates. */
    private static byte[] googleCertificate() {
        try {
            Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
            certificates.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the replacement servers and points Remote Config at them (their values over the XML defaults), lets
     * App's fetch complete and apply them, launches StartActivity with {@code intent} (null: a plain launcher
     * start), follows the activities it starts ({@link #follow()}) and returns the top one.
     */
    public static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> defaults =
                new HashMap<>(DefaultsXmlParser.getDefaultsFromXml(app, R.xml.remote_config_defaults));
        defaults.putAll(Servers.start());
        Task<Void> defaultsSet = FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
        while (!defaultsSet.isComplete()) {
            sleep();
        }
        // App's fetch (begun in App.onCreate; its steps pass through the main thread) completes and applies them
        // before the intent arrives, as on a device where the app's process started a moment before.
        Task<Boolean> fetch = RemoteConfigManager.INSTANCE.getFetchTask();
        while (!fetch.isComplete()) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent launch = intent != null ? new Intent(intent)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(launch.setClass(app, StartActivity.class));
        return follow();
    }

    /**
     * Follows the activities started since the last call (by StartActivity, or by a user action such as a click that
     * opens ItemActivity): creates each, in the order they were started, over the one before, as the system would,
     * until no more are started (another app's are kept in {@link #startedOutside()}). A finished top activity goes,
     * and the one below comes back with its result if it asked for one. Waits (up to 10 s) while StartActivity is on
     * top, as it stays until the Remote Config fetch completes. Returns the top activity (the last one not finishing).
     */
    public static Activity follow() {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<>();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, intent);
            }
            ShadowActivity.IntentForResult forResult;
            while (!activities.isEmpty()
                    && (forResult = shadowOf(activities.get(0).get()).getNextStartedActivityForResult()) != null) {
                requestCodes.put(forResult.intent, forResult.requestCode);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) {
                    open(next);
                } else {
                    outside.add(next);
                }
            }
            boolean returned = false;
            while (activities.size() > 1 && activities.get(activities.size() - 1).get().isFinishing()) {
                returnFrom(activities.remove(activities.size() - 1), activities.get(activities.size() - 1));
                returned = true;
            }
            Activity top = top();
            if (started.isEmpty() && !returned
                    && (!(top instanceof StartActivity) || System.currentTimeMillis() > deadline)) {
                return top;
            }
            sleep();
        }
    }

    /** The intents followed so far that name no activity of the app (another app's, e.g. the shop's), in order. */
    public static List<Intent> startedOutside() {
        return outside;
    }

    /** The activities followed so far that are not finishing, bottom to top. */
    public static List<Activity> stack() {
        List<Activity> stack = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isFinishing()) {
                stack.add(controller.get());
            }
        }
        return stack;
    }

    /** Recreates the top activity, as a rotation of the device does, and returns its new instance. */
    public static Activity recreateTop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                activities.get(i).recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return activities.get(i).get();
            }
        }
        throw new IllegalStateException("no activity");
    }

    /**
     * Describes what a user sees: the top activity, its visible fragments (a child fragment as Parent > Child) and
     * the visible texts of each (an empty field by its hint, in brackets), then the texts outside any fragment and
     * those of a shown dialog.
     */
    public static String describe(Activity activity) {
        Map<View, String> fragmentViews = new HashMap<>();
        for (Fragment fragment : visibleFragments(activity)) {
            String name = fragment.getClass().getSimpleName();
            for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
                name = parent.getClass().getSimpleName() + " > " + name;
            }
            fragmentViews.put(fragment.getView(), name);
        }
        Map<String, List<String>> texts = new LinkedHashMap<>();
        for (String name : fragmentViews.values()) {
            texts.put(name, new ArrayList<>());
        }
        collectTexts(activity.getWindow().getDecorView(), "activity", fragmentViews, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), "dialog", fragmentViews, texts);
            }
        }
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        for (Map.Entry<String, List<String>> entry : texts.entrySet()) {
            out.append("  ").append(entry.getKey());
            if (!entry.getValue().isEmpty()) {
                out.append(": ").append(String.join(" | ", entry.getValue()));
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** The activity's fragments (and their child fragments) whose views are on screen. */
    public static List<Fragment> visibleFragments(Activity activity) {
        List<Fragment> visible = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            addVisible(((FragmentActivity) activity).getSupportFragmentManager(), visible);
        }
        return visible;
    }

    /** The texts of the visible TextViews in and under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the replacement servers answer on other threads). */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    private static void addVisible(FragmentManager manager, List<Fragment> visible) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible() && onScreen(fragment.getView())) {
                visible.add(fragment);
                addVisible(fragment.getChildFragmentManager(), visible);
            }
        }
    }

    private static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collectTexts(View view, String owner, Map<View, String> fragmentViews,
            Map<String, List<String>> texts) {
        if (fragmentViews.containsKey(view)) {
            owner = fragmentViews.get(view);
        }
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence hint = textView.getHint();
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : hint != null && hint.length() > 0 ? "[" + hint + "]" : null;
            if (text != null) {
                texts.computeIfAbsent(owner, key -> new ArrayList<>()).add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), owner, fragmentViews, texts);
            }
        }
    }

    /**
     * Creates the activity {@code intent} names over the current top, which is paused, then stopped (and destroyed
     * if finishing).
     */
    private static void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (activitiesApp != app) {
            activities.clear();
            outside.clear();
            requestCodes.clear();
            activitiesApp = app;
        }
        ActivityController<? extends Activity> below =
                activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (below != null && state(below).isAtLeast(Lifecycle.State.RESUMED)) {
            below.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null && state(below).isAtLeast(Lifecycle.State.STARTED)) {
            below.stop();
        }
        if (below != null && below.get().isFinishing()) {
            below.destroy();
            activities.remove(below);
        }
    }

    /**
     * As the system closes a finished activity: paused, the one below restarted, given the result if it started the
     * finished one for a result, resumed; then the finished one stopped and destroyed.
     */
    private static void returnFrom(ActivityController<? extends Activity> finished,
            ActivityController<? extends Activity> below) {
        if (state(finished).isAtLeast(Lifecycle.State.RESUMED)) {
            finished.pause();
        }
        if (!below.get().isFinishing()) {
            if (!state(below).isAtLeast(Lifecycle.State.STARTED)) {
                below.restart();
            }
            Integer requestCode = requestCodes.remove(finished.get().getIntent());
            if (requestCode != null && requestCode >= 0) {
                shadowOf(below.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
                        shadowOf(finished.get()).getResultIntent());
            }
            if (!state(below).isAtLeast(Lifecycle.State.RESUMED)) {
                below.resume();
            }
        }
        if (state(finished).isAtLeast(Lifecycle.State.STARTED)) {
            finished.stop();
        }
        finished.destroy();
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> controller) {
        return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
    }

    private static Activity top() {
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return activities.get(0).get();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
