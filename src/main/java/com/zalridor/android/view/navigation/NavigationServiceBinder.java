/*
 * Supplies a NavigationActivity with its ReferralLinkManager by writing the activity's field
 * directly. That works only because the field is not private and both classes share a package.
 */
package com.zalridor.android.view.navigation;

import com.zalridor.android.util.ReferralLinkManager;

public final class NavigationServiceBinder {
    public static void bind(NavigationActivity navigationActivity, ReferralLinkManager referralLinkManager) {
        navigationActivity.referralLinkManager = referralLinkManager;
    }
}
