/*
 * Static string helpers: pulling a campaign source out of a query string, keeping only the digits
 * of text and parsing them, and checking email format.
 */
package com.zalridor.android.util;

import android.text.TextUtils;
import android.util.Patterns;

import timber.log.Timber;

public final class UrlUtils {


    /**
     * Splits on "&" and takes the value of the last part containing utm_source=. If that is
     * missing, empty or "google", the last part starting with campaignid is used, and after that
     * the last w= part. For example, "utm_source=google&campaignid=42" gives 42.
     */
    public static String extractCampaignSource(String search) {
        Timber.e("getIdFromString = %s", search);
        if (TextUtils.isEmpty(search)) {
            return null;
        }

        String[] parts = search.split("&");
        String searchTarget = null;

        for (String str : parts) {
            if (str.contains("utm_source=")) {
                searchTarget = str.replace("utm_source=", "");
            }
        }

        if (searchTarget == null || searchTarget.equals("") || searchTarget.equals("google")) {
            for (String str : parts) {
                if (str.startsWith("campaignid")) {
                    // A matching part with nothing after "=", such as "w=", gives an
                    // empty value.
                    searchTarget = str.split("=", -1)[1];
                }
            }
        }

        if (searchTarget == null || searchTarget.equals("")) {
            for (String str : parts) {
                if (str.startsWith("w=")) {
                    searchTarget = str.split("=", -1)[1];
                }
            }
        }
        return searchTarget;
    }


    /**
     * Removes every non-digit character, so "+1 (234) 5" becomes "12345".
     */
    public static String stripNonDigits(final CharSequence input) {
        return input.toString().replaceAll("\\D", "").replaceAll(" ", "");
    }


    /**
     * Returns null when no digits remain or when the digits overflow int; for example, "12 345"
     * gives 12345.
     */
    public static Integer parseDigitsToInt(final CharSequence input) {
        try {
            return Integer.parseInt(stripNonDigits(input));
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
