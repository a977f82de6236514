/*
 * Runs sign-in, registration, email confirmation, password reset, social sign-in, sign-out and
 * favorites sync through the UI with StartHost, against the backend whose endpoint Servers.start
 * returns. backend() calls the same API directly over HTTP, playing another device: it registers
 * and confirms accounts, gets tokens, posts or deletes favorites and reads the server's list.
 * launch, openSignIn, signIn, registerConfirmed, newEmail and authManager are public and also used
 * by SystemEntryTest. Because these steps run asynchronously, each step waits on a condition, such
 * as the activity finishing, a warning appearing or the sync ending.
 */
package com.zalridor.android.view.auth;

import static com.zalridor.android.StartHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.auth.AuthManager;
import com.zalridor.android.data.FavoritesUpdaterEvent;
import com.zalridor.android.data.preferences.PreferenceKey;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.model.item.Item;
import com.zalridor.android.util.Shop;
import com.zalridor.android.util.firebase.FcmService;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.stubs.Servers;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Sign-in and account: each job from a launch through StartHost, on the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void emailSignInFromSettingsShowsAccountAndSendsPushToken() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        NavigationActivity navigation = launch();
        // The token is set before signing in. Once sign-in completes, it is sent to the backend
        // for that account.
        FcmService push = Robolectric.buildService(FcmService.class).create().get();
        push.onNewToken("push-" + email);

        AuthActivity auth = openSignIn(navigation);
        signIn(auth, email, "password1");

        assertTrue(auth.isFinishing());
        // "Ann" is the name register(email, password) sends.
        assertEquals("Ann", ((TextView) navigation.findViewById(R.id.username)).getText().toString());
        waitUntil(() -> Servers.pushTokens(email).contains("push-" + email));
    }

    @Test
    public void registrationAsksForConfirmationAndTheLinkShowsWelcome() throws Exception {
        String email = newEmail();
        AuthActivity auth = register(email);
        // After registering, the app waits for confirmation on AuthConfirmEmailFragment.
        waitUntil(() -> shown(auth, AuthConfirmEmailFragment.class));

        // Servers.confirmationLink gives the link the confirmation email would carry. Starting it
        // as a VIEW intent signs the user in and shows the welcome screen.
        Activity confirmed = StartHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(Servers.confirmationLink(email))));
        waitUntil(() -> shown(confirmed, WelcomeFragment.class));
        assertEquals(email, authManager().getUser().getEmail());
    }

    @Test
    public void passwordResetReachesBackend() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        AuthActivity auth = openSignIn(launch());
        auth.findViewById(R.id.emailLoginButton).performClick();
        StartHost.follow();
        text(auth, R.id.editTextEmail, email);
        auth.findViewById(R.id.textViewForgotPassword).performClick();
        StartHost.follow();
        // The restore screen is looked up by its fragment tag and holds the restore button.
        View restore = auth.getSupportFragmentManager().findFragmentByTag("AuthRestoreFragment").requireView();
        restore.findViewById(R.id.buttonRestore).performClick();

        assertEquals(View.VISIBLE, restore.findViewById(R.id.doneContainer).getVisibility());
        // After the reset, the old password gets a 401 from the backend.
        waitUntil(() -> signInCode(email, "password1") == 401);
    }

    @Test
    public void eachSocialButtonSignsInThroughItsStandIn() throws Exception {
        int[] buttons = {R.id.googleLayout, R.id.facebookLayout, R.id.vkLayout};
        for (int button : buttons) {
            AuthActivity auth = openSignIn(launch());
            String account = newEmail();
            auth.findViewById(button).performClick();
            // Takes the plain activity start the click made off the application's record, then
            // reads the for-result start from the activity.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult chooser = shadowOf(auth).getNextStartedActivityForResult();
            // Answering RESULT_OK with an account name completes the social sign-in, and that name
            // becomes the user's email.
            shadowOf(auth).receiveResult(chooser.intent, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
            waitUntil(auth::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
            assertTrue(authManager().isLoggedIn());
            assertEquals(account, authManager().getUser().getEmail());
            // Signs out, so the next button starts from a signed-out state.
            authManager().logout();
        }
    }

    @Test
    public void signOutFromSettingsReturnsToSignedOutState() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        NavigationActivity navigation = launch();
        Robolectric.buildService(FcmService.class).create().get().onNewToken("push-" + email);
        AuthActivity auth = openSignIn(navigation);
        signIn(auth, email, "password1");
        waitUntil(() -> Servers.pushTokens(email).contains("push-" + email));

        // After sign-out the sign-in layout shows again, the sign-out layout is gone, and the push
        // token is removed from the account on the backend.
        navigation.findViewById(R.id.signOutLayout).performClick();
        waitUntil(() -> navigation.findViewById(R.id.signInLayout).getVisibility() == View.VISIBLE);
        assertFalse(authManager().isLoggedIn());
        assertEquals(View.GONE, navigation.findViewById(R.id.signOutLayout).getVisibility());
        waitUntil(() -> Servers.pushTokens(email).isEmpty());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void signInErrorsShowTheirMessages() throws Exception {
        String email = newEmail();
        // Registered but not confirmed, so the first attempt gets the waiting-for-confirmation
        // warning. After confirming, a wrong password and an unregistered address each get their
        // own warning.
        backend("POST", "accounts?mobile=true", register(email, "password1"), null);
        AuthActivity auth = openSignIn(launch());
        auth.findViewById(R.id.emailLoginButton).performClick();
        StartHost.follow();

        signInAttempt(auth, email, "password1");
        assertWarning(auth, R.id.textViewEmailWarn, R.string.auth_user_is_waiting_for_confirmation);
        confirm(email);
        signInAttempt(auth, email, "wrong-password");
        assertWarning(auth, R.id.textViewPasswordWarn, R.string.auth_wrong_password);
        signInAttempt(auth, newEmail(), "password1");
        assertWarning(auth, R.id.textViewEmailWarn, R.string.auth_email_not_registered);
        assertFalse(authManager().isLoggedIn());
    }

    @Test
    public void registeringAConfirmedEmailAgainSaysItExists() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        AuthActivity auth = register(email);
        // Waits until the email warning matches the resource text as rendered by Html.fromHtml;
        // the form is still showing afterwards.
        waitUntil(() -> warning(auth, R.id.textViewEmailWarn).equals(message(auth, R.string.auth_user_already_exist)));
        assertTrue(shown(auth, RegisterFragment.class));
    }

    @Test
    public void registrationRefusesASevenCharacterPasswordSayingTheMinimumIsEight() {
        AuthActivity auth = openSignIn(launch());
        auth.findViewById(R.id.emailRegisterButton).performClick();
        StartHost.follow();
        text(auth, R.id.editTextName, "Ann");
        text(auth, R.id.editTextEmail, newEmail());
        // Seven characters, one under the minimum. The warning is read right away, without
        // waiting, since it is shown at once on the click.
        text(auth, R.id.editTextPassword, "passwor");
        auth.findViewById(R.id.buttonRegister).performClick();
        assertEquals("The password must be at least 8 characters long", warning(auth, R.id.textViewPasswordWarn));
    }

    @Test
    public void unknownConfirmationSecretSignsNobodyIn() {
        Activity auth = StartHost.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://zalridor.com/authorization/templates/email_confirm?secret=unknown")));
        // The progress view going away marks the end of the confirmation attempt.
        waitUntil(() -> auth.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
        assertFalse(shown(auth, WelcomeFragment.class));
        assertFalse(authManager().isLoggedIn());
    }

    @Test
    public void signInSyncsFavoritesBothWays() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        String onServer = "1005001001796";
        // A favorite on the server before sign-in, posted with the account's token.
        backend("POST", "favorites", "[{\"minPrice\":\"3.0\",\"maxPrice\":\"4.0\",\"currency\":\"USD\","
                + "\"createdAt\":\"2021-05-01 00-00-00.000\",\"shop\":\"ali\",\"item\":{\"id\":\"" + onServer + "\"}}]",
                token(email, "password1"));
        NavigationActivity navigation = launch();
        String onDevice = "1005001001078";
        // A push stores the device's item locally, and it is then favorited with a saved price
        // below.
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(push(onDevice)));
        waitUntil(() -> itemStored(onDevice));
        LocalDataRepository local = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getLocalDataRepository();
        // Kept on the device from before, with the price it was followed at (items without one are never sent).
        local.savePrices(Collections.singletonList(new AliExpressPriceEntity(onDevice, System.currentTimeMillis(),
                3.0, 4.0, local.getCurrencyByCode("USD"))));
        local.favoriteItem(Shop.AliExpress, onDevice);

        AuthActivity auth = openSignIn(navigation);
        signIn(auth, email, "password1");

        // Both directions are checked: the server's favorite arrives locally, and the device's
        // favorite is uploaded to the server.
        waitUntil(() -> favoriteIds(local).contains(onServer));
        assertTrue(favoriteIds(local).contains(onDevice));
        waitUntil(() -> serverFavorites(email).contains(onDevice));
        waitUntil(() -> !syncing());

        // A new install (no items stored) signed in to the account: its sync stores the favorite the app uploaded.
        authManager().logout();
        // With both items deleted, the second sign-in can restore the device's favorite only from
        // the server.
        local.deleteItem(Shop.AliExpress, onDevice);
        local.deleteItem(Shop.AliExpress, onServer);
        signIn(openSignIn(launch()), email, "password1");
        waitUntil(() -> !syncing());
        assertTrue(favoriteIds(local).contains(onDevice));
    }

    @Test
    public void favoritesFromAnotherDeviceKeepTheItemStoredHereAndStayOnRefresh() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        String mouse = "1005001009936";
        String lights = "1005001012705";
        // Followed on another device, posted as ApiRepository.addFavorites posts them (no app prices: "null").
        backend("POST", "favorites", "[" + favorite(mouse, "11.17", "12.84", "null") + ","
                + favorite(lights, "5.1", "6.2", "5.0") + "]", token(email, "password1"));
        App app = (App) RuntimeEnvironment.getApplication();
        app.getAppComponent().getAppPreferences().setNeedShowingGdprPermissionScreen(false);
        ItemActivity opened = (ItemActivity) StartHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalridor.com/item/" + mouse)));
        waitUntil(() -> opened.getItemViewModel() != null && opened.getItemViewModel().isMainInfoLoaded());
        LocalDataRepository local = app.getAppComponent().getLocalDataRepository();
        // The item as stored from its own page, before any sync.
        ItemAliModel before = (ItemAliModel) local.getItem(Shop.AliExpress, mouse);

        signIn(openSignIn(launch()), email, "password1");
        waitUntil(() -> favoriteIds(local).containsAll(List.of(mouse, lights)) && !syncing());
        ItemAliModel after = (ItemAliModel) local.getItem(Shop.AliExpress, mouse);
        // Syncing the favorite keeps the stored shipping cost and seller, and adds at most one
        // entry to storedData.
        assertEquals(before.getShippingCost(), after.getShippingCost());
        assertEquals(before.getSellerId(), after.getSellerId());
        assertTrue(after.getStoredData().size() - before.getStoredData().size() <= 1);

        // Home, opened once the last sync is 30 minutes old, refreshes the favorites from the server.
        app.getAppComponent().getAppPreferences().setFavoritesUpdateTime(0);
        launch();
        waitUntil(() -> app.getAppComponent().getAppPreferences().getFavoritesUpdateTime() > 0 && !syncing());
        assertTrue(favoriteIds(local).containsAll(List.of(mouse, lights)));
        assertEquals(after.getStoredData().size(), ((ItemAliModel) local.getItem(Shop.AliExpress, mouse)).getStoredData().size());

        // A GearBest item followed here, then the lights removed on another device: the next refresh drops only them.
        ItemActivity gear = (ItemActivity) StartHost.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.gearbest.com/-/pp_400077837.html?wid=1433377"));
        waitUntil(() -> gear.getItemViewModel() != null && gear.getItemViewModel().isMainInfoLoaded());
        gear.findViewById(R.id.favorite_button).performClick();
        waitUntil(() -> gear.getItemViewModel().isFav());
        // Removes the lights on the server, as another device would.
        backend("DELETE", "favorites/ali/" + lights, null, token(email, "password1"));
        app.getAppComponent().getAppPreferences().setFavoritesUpdateTime(0);
        launch();
        waitUntil(() -> app.getAppComponent().getAppPreferences().getFavoritesUpdateTime() > 0 && !syncing());
        List<String> kept = favoriteIds(local);
        // Exactly two remain: the mouse and the GearBest item, whose id is the link's pp_ number
        // followed by its wid value.
        assertTrue(kept.toString(), kept.size() == 2 && kept.containsAll(List.of(mouse, "4000778371433377")));
        assertFalse(local.getItem(Shop.AliExpress, lights).isFav());
    }

    @Test
    public void aGearBestFavoriteFollowedAtNoPriceIsAFavoriteAfterSignIn() throws Exception {
        String email = newEmail();
        registerConfirmed(email, "password1");
        // A GearBest favorite with prices of 0 on the server must still become a local favorite.
        backend("POST", "favorites", "[{\"minPrice\":\"0\",\"maxPrice\":\"0\",\"currency\":\"USD\","
                + "\"createdAt\":\"2026-12-01 00-00-00.000\",\"shop\":\"gear\",\"item\":{\"id\":\"400077837\",\"wid\":1433377}}]",
                token(email, "password1"));
        LocalDataRepository local = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getLocalDataRepository();
        signIn(openSignIn(launch()), email, "password1");
        waitUntil(() -> favoriteIds(local).contains("4000778371433377"));
    }

    // ------------------------------------------------------------------ helpers

    /** A later launch (the first one shows the instruction over navigation): NavigationActivity on Home. */
    public static NavigationActivity launch() {
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAppPreferences().setBoolean(PreferenceKey.FIRST_LAUNCH, false);
        // FIRST_LAUNCH is set to false before the start, so the start opens NavigationActivity
        // directly.
        return (NavigationActivity) StartHost.start(null);
    }

    /** Settings tab, then its sign-in button: the AuthActivity it opens. */
    public static AuthActivity openSignIn(NavigationActivity navigation) {
        navigation.findViewById(R.id.navigation_settings).performClick();
        StartHost.follow();
        navigation.findViewById(R.id.signInButton).performClick();
        return (AuthActivity) StartHost.follow();
    }

    /** The email sign-in screen, filled and sent; waits until the activity finishes and the one below is back. */
    public static void signIn(AuthActivity auth, String email, String password) {
        auth.findViewById(R.id.emailLoginButton).performClick();
        StartHost.follow();
        signInAttempt(auth, email, password);
        // Waits for AuthActivity to finish; follow then brings back the activity below it.
        waitUntil(auth::isFinishing);
        StartHost.follow();
    }

    private static void signInAttempt(AuthActivity auth, String email, String password) {
        text(auth, R.id.editTextEmail, email);
        text(auth, R.id.editTextPassword, password);
        TextView warning = auth.findViewById(R.id.textViewEmailWarn);
        // Both warnings are cleared first, so the wait below ends only on a new warning or on
        // finishing.
        warning.setText("");
        ((TextView) auth.findViewById(R.id.textViewPasswordWarn)).setText("");
        auth.findViewById(R.id.buttonSignIn).performClick();
        // Ends on any outcome: success finishes the activity, and a failure shows one of the two
        // warnings.
        waitUntil(() -> auth.isFinishing() || warning.getText().length() > 0
                || ((TextView) auth.findViewById(R.id.textViewPasswordWarn)).getText().length() > 0);
    }

    private static Bundle push(String id) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("shop", "ali");
        return data;
    }

    private static String favorite(String id, String min, String max, String appPrice) {
        // appPrice goes in quoted, for both appMinPrice and appMaxPrice.
        return "{\"minPrice\":\"" + min + "\",\"maxPrice\":\"" + max + "\",\"appMinPrice\":\"" + appPrice
                + "\",\"appMaxPrice\":\"" + appPrice + "\",\"currency\":\"USD\",\"createdAt\":\"2026-12-01 00-00-00.000\","
                + "\"shop\":\"ali\",\"item\":{\"id\":\"" + id + "\"}}";
    }

    private static boolean itemStored(String id) {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().getLocalDataRepository().getItem(Shop.AliExpress, id) != null;
    }

    /** Whether a favorites sync is running, as the updater's last event says. */
    private static boolean syncing() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().getFavoritesRepository()
                .observeEvents(FavoritesUpdaterEvent.class).blockingFirst().getUpdating();
    }

    private static List<String> favoriteIds(LocalDataRepository local) {
        List<String> ids = new ArrayList<>();
        for (Item item : local.getFavItems()) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    private static List<String> serverFavorites(String email) {
        try {
            // Fetches the account's favorites with its token and returns each entry's item.id.
            JSONArray favorites = new JSONArray(backend("GET", "favorites?mobile=true", null, token(email, "password1")).body);
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < favorites.length(); i++) {
                ids.add(favorites.getJSONObject(i).getJSONObject("item").getString("id"));
            }
            return ids;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void assertWarning(Activity activity, int view, int message) {
        assertEquals(message(activity, message), warning(activity, view));
    }

    private static String warning(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private static String message(Activity activity, int message) {
        // Renders the resource through Html.fromHtml, so it compares equal to the warning text as
        // shown.
        return Html.fromHtml(activity.getString(message)).toString();
    }

    private static boolean shown(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : StartHost.visibleFragments(activity)) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    public static AuthManager authManager() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAuthManager();
    }

    public static String newEmail() {
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Fills the registration form from sign-in (name Ann, password1 twice, terms accepted) and sends it. */
    private static AuthActivity register(String email) {
        AuthActivity auth = openSignIn(launch());
        auth.findViewById(R.id.emailRegisterButton).performClick();
        StartHost.follow();
        text(auth, R.id.editTextName, "Ann");
        text(auth, R.id.editTextEmail, email);
        text(auth, R.id.editTextPassword, "password1");
        text(auth, R.id.editTextPassword2, "password1");
        ((CheckBox) auth.findViewById(R.id.checkBox)).setChecked(true);
        auth.findViewById(R.id.buttonRegister).performClick();
        return auth;
    }

    // ------------------------------------------------------------------ the backend, as another device would use it

    /** An account registered and confirmed on the backend (from another device). */
    public static void registerConfirmed(String email, String password) throws Exception {
        // The account is created and then confirmed with the secret from its confirmation link.
        backend("POST", "accounts?mobile=true", register(email, password), null);
        confirm(email);
    }

    private static String register(String email, String password) {
        return "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"name\":\"Ann\"}";
    }

    private static void confirm(String email) throws Exception {
        // The secret is the confirmation link's secret query parameter.
        String secret = Uri.parse(Servers.confirmationLink(email)).getQueryParameter("secret");
        backend("POST", "accounts/confirm/body", "{\"secret\":\"" + secret + "\"}", null);
    }

    private static int signInCode(String email, String password) {
        try {
            return backend("POST", "accounts/auth?mobile=true",
                    "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}", null).code;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(String email, String password) throws Exception {
        Answer answer = backend("POST", "accounts/auth?mobile=true",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}", null);
        // The sign-in response carries the token at data.token.
        return new JSONObject(answer.body).getJSONObject("data").getString("token");
    }

    static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    static Answer backend(String method, String path, String json, String token) throws IOException {
        // The path is appended directly to the api_v2_endpoint value that Servers.start returns.
        HttpURLConnection connection = (HttpURLConnection) new URL(Servers.start().get("api_v2_endpoint") + path).openConnection();
        connection.setRequestMethod(method);
        // The Authorization header is sent only when a token is given, and a body only when json
        // is given, so GET and DELETE calls send none.
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // Codes of 400 and above are read from the error stream, which can be null; the body is
        // then "". For example, signInCode receives 401 with whatever body the backend sent.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new Answer(code, body);
    }
}
