/*
 * Starts the entry points the system would deliver (FCM pushes and token refreshes, the share
 * chooser's result, WorkManager jobs, the clipboard check on returning to a screen, install deep
 * links) and checks what each leaves behind in notifications, preferences, local storage, the
 * Servers backend and the StartHost activity stack. Their effects arrive asynchronously, so most
 * checks go through StartHost.waitUntil. FreshWorkManagerApp resets WorkManager before each app
 * start, so each test's launch schedules its own work. runScheduled then runs that work at once
 * instead of waiting out its delay.
 */
package com.zalridor.android.util;

import static com.zalridor.android.StartHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.yandex.metrica.IMetricaService;
import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.TestApp;
import com.zalridor.android.data.NotificationWorker;
import com.zalridor.android.data.preferences.AppPreferences;
import com.zalridor.android.data.preferences.PreferenceKey;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.util.firebase.FcmService;
import com.zalridor.android.util.webview.SharedWebView;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.auth.AuthJobTest;
import com.zalridor.android.view.clipboard.ClipboardPopup;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemSource;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.stubs.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The entry points the system starts, each delivered as the system does once the app has started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SystemEntryTest.FreshWorkManagerApp.class)
public class SystemEntryTest {

    /** The app as a new process has it: WorkManager not yet started (Robolectric keeps statics between tests). */
    public static class FreshWorkManagerApp extends TestApp {
        /**
         * Clears WorkManagerImpl's default instance and delegate before super.onCreate, so the
         * work the app schedules during its own startup goes to a WorkManager created for this
         * test's application.
         */
        @Override
        public void onCreate() {
            try {
                // The field is private, hence getDeclaredField and setAccessible; passing null as
                // the target sets the static field.
                Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
                instance.setAccessible(true);
                instance.set(null, null);
                WorkManagerImpl.setDelegate(null);
            } catch (ReflectiveOperationException e) {
                // If the field cannot be found or set, the app fails to start, rather than tests
                // running against a WorkManager left over from an earlier test.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    // ------------------------------------------------------------------ pushes

    @Test
    public void pushForUnstoredItemFetchesItAndItsNotificationOpensIt() throws Exception {
        // Marks the first launch as done and opens NavigationActivity on Home, so the push arrives
        // in an app that is past its first-launch instruction.
        AuthJobTest.launch();
        String id = "1005001002171";
        // The item is absent before the push, so finding it stored afterwards shows that handling
        // the push fetched and saved it.
        assertNull(local().getItem(Shop.AliExpress, id));

        // The push's title becomes the notification's title, as the check below shows.
        fcm().onMessageReceived(push(id, "Price dropped"));
        waitUntil(() -> notifications().size() == 1);
        assertNotNull(local().getItem(Shop.AliExpress, id));
        Notification notification = notifications().get(0);
        assertEquals("Price dropped", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the contentIntent starts what the notification opens; StartHost.follow then
        // brings up the started activities.
        notification.contentIntent.send();
        StartHost.follow();
        List<Activity> stack = StartHost.stack();
        // The item screen must sit directly over NavigationActivity, so opening it from a
        // notification also leaves navigation to go back to.
        int item = itemInStack();
        assertTrue(stack.get(item) instanceof ItemActivity);
        assertTrue(stack.get(item - 1) instanceof NavigationActivity);
        // ItemSource.LOCAL holds the id the item screen was opened for.
        assertEquals(id, ItemSource.LOCAL.getId());
    }

    @Test
    public void aNotificationOpensItsOwnItemAfterAnotherPushCame() throws Exception {
        AuthJobTest.launch();
        // With the GDPR consent screen switched off, the item screen opens without that screen
        // over it.
        preferences().setNeedShowingGdprPermissionScreen(false);
        fcm().onMessageReceived(push("1005001002171", "First"));
        waitUntil(() -> notifications().size() == 1);
        // A second push for another id. The check below requires the first notification to still
        // open the first item after the second notification was posted.
        fcm().onMessageReceived(push("1005001001078", "Second"));
        waitUntil(() -> notifications().size() == 2);

        // The notification is picked by its title, so the order getAllNotifications returns does
        // not matter.
        for (Notification notification : notifications()) {
            if ("First".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                notification.contentIntent.send();
            }
        }
        StartHost.follow();
        ItemActivity item = (ItemActivity) StartHost.stack().get(itemInStack());
        // The view model is created after the activity starts, so the test waits for it before
        // reading the id.
        waitUntil(() -> item.getItemViewModel() != null);
        assertEquals("1005001002171", item.getItemViewModel().getId());
    }

    @Test
    public void yandexPushGoesToItsSdkAndShowsNothing() {
        AuthJobTest.launch();
        Bundle bundle = new Bundle();
        // A message carrying a "yamp" key goes to the AppMetrica messaging SDK; the app posts no
        // notification of its own for it.
        bundle.putString("yamp", "{}");
        fcm().onMessageReceived(new RemoteMessage(bundle));
        waitUntil(() -> true);
        // The SDK's messaging service leaves exactly one log line under its tag, and that line is
        // the only sign here that the message was handed to it.
        assertEquals(1, ShadowLog.getLogsForTag("MetricaMessagingService").size());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsSavedAndSentForTheSignedInAccount() throws Exception {
        // A fresh address for each test, so the account does not clash with accounts made by other
        // tests.
        String email = AuthJobTest.newEmail();
        NavigationActivity navigation = AuthJobTest.launch();
        AuthJobTest.registerConfirmed(email, "password1");
        AuthActivity auth = AuthJobTest.openSignIn(navigation);
        AuthJobTest.signIn(auth, email, "password1");

        // While signed in, a new token is both stored in preferences and sent to the backend for
        // that account, where Servers.pushTokens lists it.
        fcm().onNewToken("token-2");
        assertEquals("token-2", preferences().getFcmToken());
        waitUntil(() -> Servers.pushTokens(email).contains("token-2"));
    }

    // ------------------------------------------------------------------ share chooser

    @Test
    public void shareReportsTheAppChosenInTheChooser() throws Exception {
        preferences().setNeedShowingGdprPermissionScreen(false);
        // Shared plain text that contains a shop link makes the start open ItemActivity.
        StartHost.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://aliexpress.com/item/1005001001078.html"));
        ItemActivity item = (ItemActivity) StartHost.stack().get(itemInStack());
        // The share button is pressed only once the item's main info has loaded.
        waitUntil(() -> item.getItemViewModel() != null && item.getItemViewModel().isMainInfoLoaded());
        // bind registers only AppMetrica services that have already been started, so it must run
        // after the item screen has started the AppMetrica client. Its reports list then collects
        // the events the client sends.
        MetricaServiceStandIn metrica = MetricaServiceStandIn.bind();

        item.findViewById(R.id.shareButton).performClick();
        StartHost.follow();
        // The chooser is the most recent intent started outside the app.
        Intent chooser = StartHost.startedOutside().get(StartHost.startedOutside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser hands back the picked app through this IntentSender, not through an activity
        // result.
        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // The chooser reports the picked app to the sender, which broadcasts it to the manifest's receiver.
        sender.sendIntent(item, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity")), null, null);
        // The sender's broadcast reaches ApplicationSelectorReceiver, which reports item_shared_to
        // with the chosen component's package as the key.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ApplicationSelectorReceiver.class.getName(),
                broadcasts.get(broadcasts.size() - 1).getComponent().getClassName());
        waitUntil(() -> metrica.reports.contains(
                "[event: item_shared_to, type: Regular event, value: {\"org.telegram.messenger\":{}}]"));
    }

    // ------------------------------------------------------------------ background work

    @Test
    public void instructionNotificationIsPostedADayAfterFirstLaunch() throws Exception {
        // The id of the single NotificationWorker request that a first launch schedules.
        UUID work = firstLaunchInstructionWork();
        boolean dueInADay = false;
        for (JobInfo job : pendingJobs()) {
            // Any pending job whose minimum latency exceeds a day less one minute passes:
            // 86,400,000 − 60,000 = 86,340,000 ms. The minute allows for time that passed after
            // scheduling.
            dueInADay |= job.getMinLatencyMillis() > TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1);
        }
        assertTrue(dueInADay);

        // runScheduled runs the work now, ignoring its delay, as if the job had come due.
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled(work).getState());
        Notification notification = notifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_instr_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntents gives the intents the PendingIntent would start; the last of them is the
        // screen that opens.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(InstructionActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        // The worker records in preferences that it posted the notification.
        assertTrue(preferences().getBoolean(PreferenceKey.instructionNotificationShown, false));
    }

    @Test
    public void instructionNotificationIsRetriedWithinTheFirstDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the install time to now makes the worker run less than a day after install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        WorkInfo early = runScheduled(firstLaunchInstructionWork());
        // Back in ENQUEUED with one attempt counted means the worker asked WorkManager to retry
        // instead of finishing, and it posted nothing.
        assertEquals(WorkInfo.State.ENQUEUED, early.getState());
        assertEquals(1, early.getRunAttemptCount());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void instructionNotificationSkipsUsersWhoOpenedAnItem() throws Exception {
        UUID work = firstLaunchInstructionWork();
        // An item check dated now counts as having opened an item. The worker then succeeds
        // without posting and leaves itemWasNotOpenedWithinDay unset.
        preferences().setLong(PreferenceKey.itemCheckDate, System.currentTimeMillis());
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled(work).getState());
        assertTrue(notifications().isEmpty());
        assertFalse(preferences().hasKey(PreferenceKey.itemWasNotOpenedWithinDay));
    }

    @Test
    public void ratesWorkerStoresTheBackendRates() throws Exception {
        // The launch enqueues the unique work named CurrencyRatesWorker; its first WorkInfo is the
        // one run below.
        AuthJobTest.launch();
        WorkInfo rates = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("CurrencyRatesWorker").get().get(0);
        // The stored RUB rate before the worker has run.
        assertEquals(76.247f, local().getCurrencyByCode("RUB").getRateAli(), 0.001f);

        // startWork runs the periodic work at once; afterwards the stored rate is the backend's
        // 74.2.
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(rates.getId().toString());
        waitUntil(() -> Math.abs(local().getCurrencyByCode("RUB").getRateAli() - 74.2f) < 0.001f);
        // Periodic work goes back to ENQUEUED after a run. A run attempt count of 0 shows the run
        // succeeded; a retry would have counted an attempt.
        waitUntil(() -> workInfo(rates.getId()).getState() == WorkInfo.State.ENQUEUED);
        assertEquals(0, workInfo(rates.getId()).getRunAttemptCount());
    }

    // ------------------------------------------------------------------ clipboard, install link

    @Test
    public void shopLinkOnClipboardOffersToOpenTheItem() {
        String id = "1005001003108";
        NavigationActivity navigation = AuthJobTest.launch();
        // clipboard sets the primary clip. returnTo then pauses, resumes and refocuses the screen,
        // which is when the app checks the clipboard.
        clipboard("Look at this https://aliexpress.com/item/" + id + ".html");
        returnTo(navigation);
        // openFromPopup confirms the popup and returns the id of the item screen it opened.
        assertEquals(id, openFromPopup(navigation));
    }

    @Test
    public void shortShopLinkOnClipboardIsExpandedThroughTheShopsRedirect() {
        String shortLink = "https://a.aliexpress.com/_mKq3Zt1";
        NavigationActivity navigation = AuthJobTest.launch();
        clipboard("Look at this " + shortLink);
        returnTo(navigation);
        waitUntil(() -> true);
        // The shared WebView loads the short link; the shop redirects it to the item page, as the WebView reports.
        WebView web = SharedWebView.getWebView();
        assertEquals(shortLink, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String itemPage = "https://m.aliexpress.com/item/1005001006029.html?aff_platform=link-c-tool";
        client.onPageStarted(web, shortLink, null);
        // Returning false lets the WebView follow the redirect to the item page.
        assertFalse(client.shouldOverrideUrlLoading(web, itemPage));
        client.onPageStarted(web, itemPage, null);
        // Once the item page has finished loading, the app takes the id from its URL, and the
        // popup offers that id.
        client.onPageFinished(web, itemPage);

        assertEquals("1005001006029", openFromPopup(navigation));
    }

    @Test
    public void appLinkOnClipboardOffersItsItemWithoutLoadingIt() {
        NavigationActivity navigation = AuthJobTest.launch();
        // The app's own item link carries the id in its path, so no page has to load; the query is
        // ignored.
        clipboard("https://zalridor.com/item/1005001004480?ref=share");
        returnTo(navigation);
        assertEquals("1005001004480", openFromPopup(navigation));
    }

    @Test
    public void textWithoutShopLinkOnClipboardOffersNothing() {
        NavigationActivity navigation = AuthJobTest.launch();
        clipboard("just some words");
        returnTo(navigation);
        // With no shop link in the text, no ClipboardPopup fragment is added.
        assertNull(popup(navigation));
    }

    @Test
    public void installLinkSavesWebmasterAndReportsTheInstall() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        StartHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zalridor://install?w=1234")));
        // The link's w parameter is already saved as the webmaster id by the time start returns.
        assertEquals("1234", preferences().getWebmasterId());
        // The user id is set later, off the test thread. isNeedToSend then marks the install as
        // still to be reported.
        waitUntil(() -> preferences().getUserId() != null);
        assertTrue(preferences().isNeedToSend());
    }

    @Test
    public void installReferrerWithAnEmptyCampaignIdSavesTheWebmasterOfItsW() {
        // The URI has no w of its own, so the webmaster id comes from the referrer extra's w=77,
        // even though its campaignid is empty.
        StartHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zalridor://install"))
                .putExtra("referrer", "utm_source=google&campaignid=&w=77"));
        assertEquals("77", preferences().getWebmasterId());
    }

    // ------------------------------------------------------------------ helpers

    /** Where ItemActivity stands in the stack (the analytics consent screen it opens first may be over it). */
    private static int itemInStack() {
        List<Activity> stack = StartHost.stack();
        int item = stack.size() - 1;
        // Walks down from the top. It stops at 0, so a stack with no ItemActivity gives index 0,
        // and callers' instanceof checks then fail instead of throwing.
        while (item > 0 && !(stack.get(item) instanceof ItemActivity)) {
            item--;
        }
        return item;
    }

    private static FcmService fcm() {
        // Each call builds and creates a new service instance.
        return Robolectric.buildService(FcmService.class).create().get();
    }

    private static RemoteMessage push(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Shop code "ali" makes the handler store the item under Shop.AliExpress, where the tests
        // look it up.
        bundle.putString("shop", "ali");
        bundle.putString("title", title);
        bundle.putString("body", "Now cheaper");
        return new RemoteMessage(bundle);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow lists the notifications posted and not cancelled.
        return shadowOf(manager).getAllNotifications();
    }

    private static List<JobInfo> pendingJobs() {
        // WorkManager puts delayed work into JobScheduler, so its delay shows up in these jobs'
        // minimum latency.
        return ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getAllPendingJobs();
    }

    /**
     * A first launch (the instruction video shown to new users: its A/B value 2 in Remote Config); returns the
     * NotificationWorker's work it schedules.
     */
    private static UUID firstLaunchInstructionWork() throws Exception {
        // Ids present before the launch; removing them afterwards leaves only the work this launch
        // added.
        Set<UUID> before = instructionWork();
        StartHost.start(null);
        Application app = RuntimeEnvironment.getApplication();
        // The app's XML defaults, overlaid with the values Servers.start returns, plus A/B value
        // 2. The new work is looked for only after these defaults are set.
        Map<String, Object> defaults = new HashMap<>(DefaultsXmlParser.getDefaultsFromXml(app, R.xml.remote_config_defaults));
        defaults.putAll(Servers.start());
        defaults.put("ab_new_user_video_instruction", 2L);
        com.google.android.gms.tasks.Task<Void> set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
        waitUntil(set::isComplete);
        Set<UUID> after = instructionWork();
        after.removeAll(before);
        // Exactly one new request is expected; none or a duplicate fails here.
        assertEquals(1, after.size());
        return after.iterator().next();
    }

    private static Set<UUID> instructionWork() throws Exception {
        Set<UUID> ids = new HashSet<>();
        for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(NotificationWorker.class.getName()).get()) {
            ids.add(info.getId());
        }
        return ids;
    }

    /** Runs one-time work as SystemJobService does when its job is due, and waits until that run has ended. */
    private static WorkInfo runScheduled(UUID id) {
        WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(id.toString());
        // Stops waiting once the work has finished (succeeded, failed or cancelled), or once it is
        // ENQUEUED again with at least one attempt counted, which is how a retry looks. ENQUEUED
        // with zero attempts means it has not run yet.
        waitUntil(() -> workInfo(id).getState().isFinished()
                || workInfo(id).getState() == WorkInfo.State.ENQUEUED && workInfo(id).getRunAttemptCount() > 0);
        return workInfo(id);
    }

    private static WorkInfo workInfo(UUID id) {
        try {
            // Blocks on the future and wraps checked exceptions, so the lambdas passed to
            // waitUntil can call it.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(id).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user leaves the screen and comes back to it: paused, resumed, its window focused again. */
    private static void returnTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, resume, then window focus, in the order a real return to the screen follows.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        activity.onWindowFocusChanged(true);
    }

    private static void clipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    private static ClipboardPopup popup(NavigationActivity navigation) {
        // The popup can be added after the resume, so callers wait until this returns non-null.
        waitUntil(() -> true);
        for (Fragment fragment : navigation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClipboardPopup) {
                return (ClipboardPopup) fragment;
            }
        }
        return null;
    }

    /**
     * The AppMetrica service, which runs in its own process on a device: receives the reports the app's AppMetrica
     * client sends it (each as "[event: name, type: n, value: json]").
     */
    private static final class MetricaServiceStandIn extends IMetricaService.a {
        /**
         * d is called from the client's thread while the test thread reads the list, hence a
         * copy-on-write list.
         */
        final List<String> reports = new CopyOnWriteArrayList<>();

        /** Binds it for the client's next attempt (the client retries while the service is unreachable). */
        static MetricaServiceStandIn bind() {
            Application app = RuntimeEnvironment.getApplication();
            MetricaServiceStandIn service = new MetricaServiceStandIn();
            List<Intent> started = null;
            // Reading the started services can throw while the client adds one, so the read is
            // repeated until it completes.
            while (started == null) {
                try {
                    started = shadowOf(app).getAllStartedServices();
                } catch (ConcurrentModificationException e) {
                    // the client, on its own thread, started a service while the list was read: read it again
                }
            }
            for (Intent intent : started) {
                // If the client has not started its service yet, nothing is registered here, and
                // no reports will arrive.
                if ("com.yandex.metrica.IMetricaService".equals(intent.getAction())) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                            new ComponentName(app, "com.yandex.metrica.MetricaService"), service);
                }
            }
            return service;
        }

        @Override
        public void d(Bundle report) {
            // String.valueOf turns a missing entry into "null" instead of failing.
            reports.add(String.valueOf(report.get("CounterReport.Object")));
        }

        /**
         * The client's other calls are accepted and ignored.
         */
        @Override
        public void a(String apiKey, int pid, String psid, Bundle data) {
        }

        @Override
        public void b(Bundle session) {
        }

        @Override
        public void c(Bundle session) {
        }
    }

    /** Taps the clipboard popup's "check" button: the id of the item screen it opens. */
    private static String openFromPopup(NavigationActivity navigation) {
        waitUntil(() -> popup(navigation) != null);
        // The confirm button lives in the popup's dialog. Clicking it starts the item screen,
        // which follow brings up.
        popup(navigation).getDialog().findViewById(R.id.confirmButton).performClick();
        StartHost.follow();
        assertTrue(StartHost.stack().get(itemInStack()) instanceof ItemActivity);
        return ItemSource.LOCAL.getId();
    }

    private static AppPreferences preferences() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAppPreferences();
    }

    private static LocalDataRepository local() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().getLocalDataRepository();
    }
}
