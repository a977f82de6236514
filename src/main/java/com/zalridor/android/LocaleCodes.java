/*
 * Lists seven two-letter language codes, alphabetically, in one public array.
 */
package com.zalridor.android;

public final class LocaleCodes {

    public static final String[] supportedLanguages = { "en", "es", "fr", "it", "pt", "ru", "uk" };
}
