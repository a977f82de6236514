/*
 * Hands a SupportEmailSender to a SupportActivity by assigning its supportRepository field
 * directly.
 */
package com.zalridor.android.view.support;

import com.zalridor.android.data.aliexpress.SupportEmailSender;

public final class SupportActivityHelper {

    public static void setActivityData(SupportActivity activity, SupportEmailSender supportEmailSender) {
        activity.supportRepository = supportEmailSender;
    }
}
