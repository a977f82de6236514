/*
 * Injects a ReferralLinkManager into a SellerInfoFragment by assigning its referralLinkManager
 * field directly. Nothing else is set.
 */
package com.zalridor.android.view.item.seller;

import com.zalridor.android.util.ReferralLinkManager;

public final class LayoutSetter {

    public static void setState(final SellerInfoFragment target, final ReferralLinkManager referralLinkManager) {
        target.referralLinkManager = referralLinkManager;
    }

}
