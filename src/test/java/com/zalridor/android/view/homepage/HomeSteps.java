package com.zalridor.android.view.homepage;

import static com.zalridor.android.StartHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalridor.android.App;
import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.data.source.local.room.entity.AccountEntity;
import com.zalridor.android.data.source.local.room.entity.AliExpressPriceEntity;
import com.zalridor.android.data.source.local.room.entity.ItemAliModel;
import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.di.AppComponent;
import com.zalridor.android.view.navigation.NavigationActivity;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Steps the Home and Settings job tests share: starting the app as a new user, signing in, items seen. */
public final class HomeSteps {

    private HomeSteps() {
    }

    public static AppComponent app() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** Starts the app from StartActivity; on this first launch the instruction opens over Home, and is cancelled. */
    public static NavigationActivity startApp() {
        Activity top = StartHost.start(null);
        top.findViewById(R.id.buttonCancel).performClick();
        return (NavigationActivity) StartHost.follow();
    }

    /** Waits until the introduction's sales widget shows its three sale items (priced, so bound and clickable). */
    public static void waitForSaleItems(NavigationActivity home) {
        waitUntil(() -> {
            View widget = home.findViewById(R.id.salesWidget);
            if (widget == null || !widget.isShown()) {
                return false;
            }
            for (int slot : new int[] {R.id.item1, R.id.item2, R.id.item3}) {
                ViewGroup content = (ViewGroup) ((ViewGroup) widget.findViewById(slot)).getChildAt(0);
                if (((TextView) content.getChildAt(1)).getText().length() == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Goes to another tab and back to Home, which then shows what changed meanwhile (a sign-in, items seen). */
    public static void backToHome(NavigationActivity home) {
        home.findViewById(R.id.navigation_settings).performClick();
        home.findViewById(R.id.navigation_home).performClick();
    }

    /** Signs in with a Facebook account through the app's backend client, as the Facebook button ends. */
    public static void signIn(String account) {
        AccountEntity user = new AccountEntity(1, account, null, account, null, null);
        String idpToken = Base64.encodeToString((account + ":email:1").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        String token = app().getApiRepository().loginWithProvider(user, idpToken).blockingGet();
        app().getAuthManager().login(user, token);
    }

    /** An item as the item screen stores it once seen: its row, dated dateSaved, with one price in USD. */
    public static void seen(String id, String name, long dateSaved, double price, boolean favorite) {
        LocalDataRepository store = app().getLocalDataRepository();
        AliExpressPriceEntity last = new AliExpressPriceEntity(id, dateSaved, price, price, store.getCurrencyOrDefaultByCode("USD"));
        store.savePrices(Collections.singletonList(last));
        ItemAliModel item = new ItemAliModel();
        item.setItemId(id);
        item.setName(name);
        item.setDateSaved(dateSaved);
        store.saveItem(item);
        if (favorite) {
            store.favoriteItem(item.getShop(), id);
        }
    }

    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Clicks the row with that position in the popup menu a click just opened. */
    public static void choosePopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((ListView) content).performItemClick(null, position, position);
    }

    /** The intent of the activity last started (taken, so the host does not open it). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
