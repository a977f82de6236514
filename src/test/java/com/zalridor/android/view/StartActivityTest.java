/*
 * Launches StartActivity through StartHost with a plain start, shared text and VIEW links, then
 * checks the resulting activity stack from bottom to top. It also checks the enum extras and
 * ItemSource values handed to the item screen, and the tab and fragment NavigationActivity shows.
 * The last tests drive NavigationActivity's bottom bar, including after a rotation.
 */
package com.zalridor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalridor.android.R;
import com.zalridor.android.StartHost;
import com.zalridor.android.view.analyticsPermission.AnalyticsPermissionActivity;
import com.zalridor.android.view.auth.AuthActivity;
import com.zalridor.android.view.homepage.HomeFragment;
import com.zalridor.android.view.instruction.InstructionActivity;
import com.zalridor.android.view.item.ItemActivity;
import com.zalridor.android.view.item.ItemOpenType;
import com.zalridor.android.view.item.ItemSource;
import com.zalridor.android.view.navigation.NavigationActivity;
import com.zalridor.android.view.navigation.NavigationTab;
import com.zalridor.android.view.sales.SalesFragment;
import com.zalridor.android.view.search.SearchFragment;
import com.zalridor.android.view.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** StartActivity's routes, each from a launch through StartHost, and NavigationActivity's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Compares the size first, so a missing or extra activity fails before the class checks; index
     * 0 is the bottom of the stack.
     */
    private static void assertStack(Class<?>... expected) {
        List<Activity> stack = StartHost.stack();
        assertEquals(expected.length, stack.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], stack.get(i).getClass());
        }
    }

    private static Class<?> shownFragment(Activity activity) {
        // Uses the first visible fragment; each screen here is expected to show one.
        return StartHost.visibleFragments(activity).get(0).getClass();
    }

    @Test
    public void firstLaunchOpensInstructionOverNavigation() {
        // With fresh preferences this start counts as the first launch.
        StartHost.start(null);
        assertStack(NavigationActivity.class, InstructionActivity.class);
    }

    @Test
    public void laterLaunchOpensNavigationOnHome() {
        // The first start uses up the first launch, so the second opens on Home.
        StartHost.start(null);
        NavigationActivity navigation = (NavigationActivity) StartHost.start(null);
        assertEquals(NavigationTab.HOME, navigation.getCurrentTab());
        assertEquals(HomeFragment.class, shownFragment(navigation));
    }

    @Test
    public void sharedShopLinkOpensItemOverNavigation() {
        String link = "https://aliexpress.ru/item/1005001001078.html";
        // The link is found at the end of the shared text, after a title and a newline.
        // ItemSource.URL keeps only the link, not the whole text.
        StartHost.start(share("Look at this | Phone case\n" + link));
        // On a new install the item screen first asks for the analytics consent.
        assertStack(NavigationActivity.class, ItemActivity.class, AnalyticsPermissionActivity.class);
        Activity item = StartHost.stack().get(1);
        // The route arrives as enum ordinals, stored under each enum's class name; -1 means the
        // extra is missing.
        assertEquals(ItemSource.URL.ordinal(), item.getIntent().getIntExtra(ItemSource.class.getName(), -1));
        assertEquals(link, ItemSource.URL.getUrl());
        assertEquals(ItemOpenType.SHOP.ordinal(), item.getIntent().getIntExtra(ItemOpenType.class.getName(), -1));
    }

    @Test
    public void sharedTextWithoutShopLinkOpensNavigation() {
        StartHost.start(share("no link here"));
        assertStack(NavigationActivity.class);
    }

    @Test
    public void itemLinkOpensItemForThatId() {
        // The id comes from the link's path, and the query is dropped. The item opens as LOCAL and
        // APPLINK, where a shared link gives URL and SHOP.
        StartHost.start(view("https://zalridor.com/item/1005001001078?x=1"));
        assertStack(NavigationActivity.class, ItemActivity.class, AnalyticsPermissionActivity.class);
        Activity item = StartHost.stack().get(1);
        assertEquals(ItemSource.LOCAL.ordinal(), item.getIntent().getIntExtra(ItemSource.class.getName(), -1));
        assertEquals("1005001001078", ItemSource.LOCAL.getId());
        assertEquals(ItemOpenType.APPLINK.ordinal(), item.getIntent().getIntExtra(ItemOpenType.class.getName(), -1));
    }

    @Test
    public void salesRouteOpensSalesTab() {
        StartHost.start(null);
        // On a later launch, the route=sales query selects the Sales tab.
        NavigationActivity navigation = (NavigationActivity) StartHost.start(view("https://zalridor.com/?route=sales"));
        assertEquals(NavigationTab.SALES, navigation.getCurrentTab());
        assertEquals(SalesFragment.class, shownFragment(navigation));
    }

    @Test
    public void emailConfirmLinkWhileLoggedOutOpensAuthWithSecret() {
        // While signed out, the confirmation link opens AuthActivity over navigation and passes
        // the secret along under EXTRA_SECRET.
        Activity auth = StartHost.start(view("https://zalridor.com/authorization/templates/email_confirm?secret=s3cr"));
        assertStack(NavigationActivity.class, AuthActivity.class);
        assertEquals("s3cr", auth.getIntent().getStringExtra("EXTRA_SECRET"));
    }

    @Test
    public void afterARotationBackFromTheSearchTabReturnsHome() {
        StartHost.start(null);
        StartHost.start(null);
        // recreateTop rebuilds the top activity as a rotation would. Back from Search must still
        // lead Home on the new instance.
        NavigationActivity navigation = (NavigationActivity) StartHost.recreateTop();
        navigation.findViewById(R.id.navigation_search).performClick();
        StartHost.follow();
        navigation.onBackPressed();
        assertEquals(NavigationTab.HOME, navigation.getCurrentTab());
    }

    @Test
    public void eachBottomBarTabOpensItsFragmentAndAliExpressOpensTheShopApp() {
        StartHost.start(null);
        NavigationActivity navigation = (NavigationActivity) StartHost.start(null);
        // Home comes last, so each tab is selected after another tab.
        int[] tabs = {R.id.navigation_search, R.id.navigation_sales, R.id.navigation_settings, R.id.navigation_home};
        Class<?>[] fragments = {SearchFragment.class, SalesFragment.class, SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.findViewById(tabs[i]).performClick();
            // A tab click starts no activity, so follow returns the same navigation.
            assertSame(navigation, StartHost.follow());
            assertEquals(fragments[i], shownFragment(navigation));
        }
        navigation.findViewById(R.id.navigation_ali).performClick();
        assertSame(navigation, StartHost.follow());
        // The AliExpress item starts an intent outside the app with the "aliexpress" scheme. It is
        // the first such intent, because the tabs started none.
        assertEquals("aliexpress", StartHost.startedOutside().get(0).getData().getScheme());
    }
}
