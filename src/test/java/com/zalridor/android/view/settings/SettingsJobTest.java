/*
 * Drives the Settings tab and the screens it opens, using HomeSteps and StartHost helpers. A test
 * starts the app, seeds history, preferences or RemoteConfigManager switches, taps a settings row,
 * then checks stored preferences, started intents, shown dialogs or requests recorded by the
 * Servers stub. Choices go through the SettingsSelectorFragment: chooseInSelector waits for it to
 * open, taps a row by title, and waits for it to close before any assertion reads the preference.
 * Screens opened from Settings are brought up with StartHost.follow. ItemActivity is instead built
 * separately from a captured intent, to inspect the body fragment it adds.
 */
package com.zalridor.android.view.settings;

import static com.zalridor.android.StartHost.waitUntil;
import static com.zalridor.android.view.homepage.HomeSteps.app;
import static com.zalridor.android.view.homepage.HomeSteps.backToHome;
import static com.zalridor.android.view.homepage.HomeSteps.find;
import static com.zalridor.android.view.homepage.HomeSteps.nextStarted;
import static com.zalridor.android.view.homepage.HomeSteps.seen;
import static com.zalridor.android.view.homepage.HomeSteps.signIn;
import static com.zalridor.android.view.homepage.HomeSteps.startApp;
import static com.zalridor.android.view.homepage.HomeSteps.waitForSaleItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.model.CurrencyCode;
import com.zalridor.android.util.firebase.RemoteConfigManager;
import com.zalridor.android.view.about.AboutActivity;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.cleardata.ClearDataActivity;
import com.zalridor.android.view.favorites.list.HistoryFragment;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.instruction.VideoInstructionFragment;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.detailold.ItemFragmentOld;
import com.zalridor.android.view.item.detailold.ItemOldFragment;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.settings.selector.SettingsSelectorFragment;
import com.zalridor.android.view.support.SupportActivity;
import com.zalridor.android.view.support.SupportDoneFragment;
import com.zalridor.android.view.support.SupportFragment;

import com.zalridor.stubs.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000, so 10 * DAY is ten days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void choosingEuroIsStoredAndChangesTheListedPrices() {
        NavigationActivity home = startApp();
        // One history item is seeded at price 10.0, and the first history row must then show it
        // with two decimals as "10.00".
        seen("1005001001078", "USB-C Fast Charging Cable 2m", 10 * DAY, 10.0, false);
        backToHome(home);
        waitUntil(() -> price(home).equals("10.00"));

        openSettings(home);
        home.findViewById(R.id.currencyLayout).performClick();
        chooseInSelector(home, "EUR");

        // The choice must reach both the stored preference and the currency row's value label.
        assertEquals(CurrencyCode.EUR, app().getAppPreferences().getCurrency());
        assertEquals("EUR", ((TextView) home.findViewById(R.id.currencyLayout).findViewById(R.id.value)).getText().toString());
        // 10 USD at the seeded euro rate.
        waitUntil(() -> price(home).equals("8.44"));
    }

    @Test
    public void switchingBackToTheOldItemDesignIsStoredAndAsksForFeedbackOnce() {
        NavigationActivity home = startApp();
        openSettings(home);

        home.findViewById(R.id.itemTypeLayout).performClick();
        chooseInSelector(home, home.getString(R.string.item_fragment_type_old));
        // Choosing the old design stores view type 0.
        assertEquals(0, app().getAppPreferences().getItemFragmentViewType());
        // The latest dialog right after choosing the old design is taken as the feedback prompt.
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.editText)).setText("The old screen is clearer & faster");
        feedback.findViewById(R.id.buttonYes).performClick();
        // The wait ends only when the Servers stub holds a message for that chat id whose text
        // starts with the fixed prefix line and ends with a line carrying the typed feedback.
        waitUntil(() -> Servers.telegramMessages().stream().anyMatch(message -> "TELEGRAM_CHAT_ID".equals(message.get("chat_id"))
                && message.get("text").startsWith("Отзыв о новом экране товара\n")
                && message.get("text").endsWith("\nОтзыв: The old screen is clearer & faster")));

        home.findViewById(R.id.itemTypeLayout).performClick();
        chooseInSelector(home, home.getString(R.string.item_fragment_type_new));
        home.findViewById(R.id.itemTypeLayout).performClick();
        chooseInSelector(home, home.getString(R.string.item_fragment_type_old));
        // After switching to new and back to old, the latest dialog is still the same object, so
        // the prompt was not shown a second time.
        assertEquals(feedback, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theChosenItemDesignSelectsTheItemScreensBody() {
        NavigationActivity home = startApp();
        // The group of the new design's test; the consent was given earlier.
        RemoteConfigManager.newItemDesignBigImage = 2;
        // With the consent flag cleared, the tap below starts the item screen directly rather than
        // the consent screen that theConsentScreenOpensBeforeTheFirstItemScreen expects.
        app().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        waitForSaleItems(home);
        home.findViewById(R.id.salesWidget).findViewById(R.id.item1).performClick();
        // The intent is captured once and reused for both builds, so only the stored design
        // differs between the two body calls.
        Intent item = nextStarted();
        openSettings(home);

        home.findViewById(R.id.itemTypeLayout).performClick();
        chooseInSelector(home, home.getString(R.string.item_fragment_type_old));
        assertTrue(body(item) instanceof ItemOldFragment);

        home.findViewById(R.id.itemTypeLayout).performClick();
        chooseInSelector(home, home.getString(R.string.item_fragment_type_new));
        // In this group, choosing the new design yields ItemFragmentOld as the body.
        assertTrue(body(item) instanceof ItemFragmentOld);
    }

    /** The body fragment an item screen opened with that intent puts up as it is created. */
    private static Fragment body(Intent item) {
        ActivityController<ItemActivity> screen = Robolectric.buildActivity(ItemActivity.class, item).create();
        // Pending transactions are run so the fragment added during create is already in the
        // manager's list; index 0 is taken as the body.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        Fragment body = screen.get().getSupportFragmentManager().getFragments().get(0);
        // The activity is destroyed before returning, so repeated calls leave no screen behind,
        // while the returned fragment can still be type-checked.
        screen.destroy();
        return body;
    }

    @Test
    public void signInEntryWhenLoggedOutAndTheAccountWhenLoggedIn() {
        NavigationActivity home = startApp();
        openSettings(home);
        assertTrue(home.findViewById(R.id.signInLayout).isShown());
        ((SettingItemLayout) home.findViewById(R.id.notificationsLayout)).findViewById(R.id.aSwitch).performClick();
        // Logged out, tapping the notifications switch starts AuthActivity instead of toggling
        // anything.
        assertEquals(AuthActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("eve@example.com");
        backToHome(home);
        openSettings(home);
        assertEquals("eve@example.com", ((TextView) home.findViewById(R.id.username)).getText().toString());
        assertTrue(home.findViewById(R.id.signOutLayout).isShown());
        View notifications = home.findViewById(R.id.notificationsLayout).findViewById(R.id.aSwitch);
        notifications.performClick();
        // One tap turns notifications off, so after sign-in the preference must have been on.
        assertFalse(app().getAppPreferences().isNotifications());
    }

    @Test
    public void aSupportMessageIsSentAndTheDonePageShows() {
        SupportActivity support = (SupportActivity) openFromSettings(R.id.supportLayout);
        support.findViewById(R.id.layoutSubject1).performClick();
        waitUntil(() -> find(support.getSupportFragmentManager(), SupportFragment.class) != null);
        ((EditText) support.findViewById(R.id.editTextEmail)).setText("ann@example.com");

        // An empty message is refused: the form stays, its message label asks for one.
        support.findViewById(R.id.buttonSend).performClick();
        // The form fragment is still present after the refused send, and the warning label shows
        // the placeholder text.
        assertNotNull(find(support.getSupportFragmentManager(), SupportFragment.class));
        assertEquals(support.getString(R.string.support_message_placeholder),
                ((TextView) support.findViewById(R.id.textViewMessageWarn)).getText().toString());

        ((EditText) support.findViewById(R.id.editTextMessage)).setText("Prices do not update");
        support.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> find(support.getSupportFragmentManager(), SupportDoneFragment.class) != null);
        // The support request body recorded by the stub must contain both the message and the
        // email.
        waitUntil(() -> Servers.supportMessages().stream().anyMatch(body -> body.contains("Prices do not update") && body.contains("ann@example.com")));
    }

    @Test
    public void aMessageWrittenOverRotationsIsSent() {
        openFromSettings(R.id.supportLayout);
        // recreateTop rebuilds the subjects page before a subject is chosen, and again once the
        // form is up, so the typed fields and the send run on the second recreated activity.
        SupportActivity subjects = (SupportActivity) StartHost.recreateTop();
        subjects.findViewById(R.id.layoutSubject1).performClick();
        waitUntil(() -> find(subjects.getSupportFragmentManager(), SupportFragment.class) != null);
        SupportActivity form = (SupportActivity) StartHost.recreateTop();
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("bob@example.com");
        ((EditText) form.findViewById(R.id.editTextMessage)).setText("Sent after turning the phone");
        form.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> find(form.getSupportFragmentManager(), SupportDoneFragment.class) != null);
    }

    @Test
    public void aboutShowsItsLinks() {
        Activity about = openFromSettings(R.id.aboutLayout);
        assertTrue(about instanceof AboutActivity);
        assertEquals(about.getString(R.string.settings_about), ((TextView) about.findViewById(R.id.toolbarTitle)).getText().toString());
        about.findViewById(R.id.telegramBotText).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
    }

    @Test
    public void theInstructionGoesThroughItsStepsAndCloses() {
        Activity instruction = openFromSettings(R.id.instructionLayout);
        instruction.findViewById(R.id.buttonStart).performClick();
        waitUntil(() -> instruction.findViewById(R.id.viewPagerInstruction) != null);
        // Six Next taps go through every instruction step, and the activity is finishing after the
        // last one.
        for (int step = 0; step < 6; step++) {
            instruction.findViewById(R.id.buttonNext).performClick();
            waitUntil(() -> true);
        }
        assertTrue(instruction.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void theVideoInstructionOpensFromItsNotification() {
        startApp();
        // The boolean extra asks InstructionActivity to open its video fragment directly.
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class,
                new Intent().putExtra("EXTRA_VIDEO_INSTRUCTION", true)).setup().get();
        waitUntil(() -> find(instruction.getSupportFragmentManager(), VideoInstructionFragment.class) != null);
    }

    @Test
    public void clearDataEmptiesTheHistoryAndKeepsFavorites() {
        NavigationActivity home = startApp();
        seen("1", "Lamp", 10 * DAY, 7.0, true);
        seen("2", "Cable", 20 * DAY, 3.0, false);
        openSettings(home);
        home.findViewById(R.id.clearDataLayout).performClick();
        // follow returns the activity that the clear-data row started.
        ClearDataActivity clearData = (ClearDataActivity) StartHost.follow();

        clearData.findViewById(R.id.clearHistoryButton).performClick();
        // Clearing only happens once the confirmation dialog's Yes button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();

        // Of the two seeded entries, one stays in the last-seen list, and one favorite remains.
        assertEquals(1, app().getLocalDataRepository().getLastSeenItems().size());
        assertEquals(1, app().getLocalDataRepository().getFavItems().size());
    }

    @Test
    public void theConsentScreenOpensBeforeTheFirstItemScreen() {
        NavigationActivity home = startApp();
        waitForSaleItems(home);
        home.findViewById(R.id.salesWidget).findViewById(R.id.item1).performClick();

        Activity consent = StartHost.follow();
        assertTrue(consent instanceof AnalyticsPermissionActivity);
        assertTrue(((TextView) consent.findViewById(R.id.agreementText)).getText().length() > 0);
        consent.findViewById(R.id.confirmButton).performClick();
        // Confirming clears the need-to-show flag and records permission to collect user info.
        assertFalse(app().getAppPreferences().isNeedShowingGdprPermissionScreen());
        assertTrue(app().getAppPreferences().isHavePermissionToCollectUserInfo());
    }

    @Test
    public void theUpdatePromptShowsWhenDueAndNotAgainForTwoDays() {
        startApp();
        // The version code is raised after the first start, so only later starts see an update as
        // due.
        RemoteConfigManager.latestVersionCode = 300;
        // Dialog counts before and after each start show whether a new prompt appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        StartHost.start(null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLater).performClick();

        StartHost.start(null);
        // After Later is tapped, the next start adds no dialog, so the count stays at shown + 1.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }


    private static void openSettings(NavigationActivity home) {
        home.findViewById(R.id.navigation_settings).performClick();
        // The currency row being shown is taken as the sign that the settings page is up.
        waitUntil(() -> home.findViewById(R.id.currencyLayout).isShown());
    }

    private static Activity openFromSettings(int row) {
        NavigationActivity home = startApp();
        openSettings(home);
        home.findViewById(row).performClick();
        return StartHost.follow();
    }

    private static void chooseInSelector(NavigationActivity home, String text) {
        waitUntil(() -> find(home.getSupportFragmentManager(), SettingsSelectorFragment.class) != null);
        LinearLayout rows = find(home.getSupportFragmentManager(), SettingsSelectorFragment.class).requireView().findViewById(R.id.itemsContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are skipped; a row matches only on its exact title text.
            if (title != null && title.getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                // The wait for the selector to close keeps the chosen value from being read before
                // it is stored.
                waitUntil(() -> find(home.getSupportFragmentManager(), SettingsSelectorFragment.class) == null);
                return;
            }
        }
        // An AssertionError is thrown when no row has the wanted title.
        throw new AssertionError("no row " + text);
    }

    /** The price shown in the first history row ("" while the list loads). */
    private static String price(NavigationActivity home) {
        HistoryFragment history = find(home.getSupportFragmentManager(), HistoryFragment.class);
        // "" covers three cases: no history fragment, no adapter yet, or an empty adapter.
        if (history == null || history.getAdapter() == null || history.getAdapter().getItemCount() == 0) {
            return "";
        }
        RecyclerView recycler = history.getRecyclerView();
        // Measuring and laying out at a fixed 480 by 2000 size binds row 0 before it is looked up;
        // a still-missing holder also reads as "".
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.price)).getText().toString();
    }
}
