/*
 * Checks whether the device's country code, upper-cased, appears in a fixed array of two-letter
 * country codes, using an exact match.
 */
package com.zalridor.android.util

import android.content.Context

object EuropeanUnionChecker {
    private val euCountryCodes = arrayOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
        "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
        "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "GF", "GP",
        "MQ", "ME", "YT", "RE", "MF", "GI", "AX", "PM", "GL", "BL",
        "SX", "AW", "CW", "WF", "PF", "NC", "TF", "AI", "BM", "IO",
        "VG", "KY", "FK", "MS", "PN", "SH", "GS", "TC", "AD", "LI",
        "MC", "SM", "VA", "JE", "GG"
    )

    /**
     * Upper-casing lets a lowercase code such as "de" still match "DE".
     */
    fun isInEuropeanUnion(context: Context): Boolean =
        euCountryCodes.contains(AppUtils.getCountryCode(context).toUpperCase())
}
