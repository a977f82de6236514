/*
 * Injects a ReferralLinkManager by assigning it directly to the given ErrorFragment's
 * referralLinkManager field.
 */
package com.zalridor.android.view.item.error;

import com.zalridor.android.util.ReferralLinkManager;

public final class StateSetter {

    public static void setState(final ErrorFragment target, final ReferralLinkManager referralLinkManager) {
        target.referralLinkManager = referralLinkManager;
    }

}
