/*
 * Stateless helpers for screen density, locale and country detection, connectivity, day-range
 * checks, parsing mail domains and shared text, and opening the app's store listing. Methods
 * without a Context parameter get resources and services from the App singleton. Several helpers
 * build on others: isRussianOrUkrainianLocale uses getCurrentLocale, isCisRegion uses
 * getCountryCode, and openInPlayStore uses buildStoreIntent. Date checks use Calendar.getInstance,
 * so days follow the device's default time zone.
 */
package com.zalridor.android.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import androidx.core.os.ConfigurationCompat
import com.zalridor.android.App
import com.zalridor.android.LocaleCodes
import com.zalridor.android.model.viewModel.item.PriceChartViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

object AppUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, so on a 480 dpi screen 8 dp becomes 24
        // px.
        return dp * (App.getInstance().getResources().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun getCurrentLocale(): Locale {
        // Reads the device-wide locale list rather than the app's configuration and walks it in
        // the user's preference order, so the first locale whose language is supported wins; with
        // none supported the result is English.
        val systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val supportedLanguages = LocaleCodes.supportedLanguages
        for (i in 0 until systemLocales.size()) {
            if (supportedLanguages.contains(systemLocales[i]?.language)) {
                return systemLocales[i]!!
            }
        }
        return Locale.ENGLISH
    }

    @JvmStatic
    fun randomMillisWithinHours(hours: Int): Int {
        // The result lies in [0, hours × 3,600,000), so for 2 hours it is below 7,200,000. nextInt
        // throws on a non-positive bound, and hours above 596 overflow Int.
        return Random().nextInt(hours * 60 * 60 * 1000) //0 - hours
    }

    @JvmStatic
    fun getCountryCode(context: Context): String {
        // first try sim country iso
        try {
            // A two-letter SIM country comes first. Otherwise CDMA phones use the locale region,
            // and other phones use a two-letter network country or else the locale region. An
            // empty result becomes the default locale's language code. Locale.US lowercasing keeps
            // results independent of the device locale. If this block throws, the locale-region
            // fallback below runs.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val isoCountry = tm.simCountryIso
            return if (isoCountry != null && isoCountry.length == 2) {
                    isoCountry.lowercase(Locale.US)
                } else if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    // on CDMA phones the network country is not used
                    context.resources.configuration.locale.country.lowercase(Locale.US)
                } else {
                    tm.networkCountryIso?.takeIf { it.length == 2 }?.lowercase(Locale.US) ?: context.resources.configuration.locale.country.lowercase(Locale.US)
                }
                .takeIf { it.isNotEmpty() } ?: Locale.getDefault().language
        } catch (ignored: Exception) {
        }
        // second try locale region
        return context.resources.configuration.locale.country.lowercase(Locale.US).takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().language
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val cm = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and a network that is still
        // connecting also gives false.
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    fun getEmailProviderUrl(email: String): String? {
        var providerURL: String? = null
        val _email = email.lowercase(Locale.getDefault())
        if (_email.endsWith("@gmail.com") || _email.endsWith("@googlemail.com")) {
            providerURL = "http://www.gmail.com/"
        } else if (_email.endsWith("@mail.ru") || _email.endsWith("@bk.ru") || _email.endsWith("@list.ru")
                || _email.endsWith("@inbox.ru") || _email.endsWith("@mail.ua")) {
            providerURL = "https://e.mail.ru/"
        } else if (_email.endsWith("@outlook.com") || _email.contains("@hotmail.")
                || _email.endsWith("@live.com") || _email.endsWith("@msn.com")
                || _email.endsWith("@passport.com") || _email.endsWith("@passport.net")) {
            providerURL = "https://www.outlook.com/"
        } else if (_email.endsWith("@aol.com")) {
            providerURL = "https://login.aol.com/"
        } else if (_email.contains("@yahoo.") || _email.contains("@ymail.")) {
            providerURL = "https://mail.yahoo.com/"
        } else if (_email.contains("@yandex.") || _email.contains("@ya.")) {
            providerURL = "https://mail.yandex.ru/"
        } else if (_email.endsWith("@icloud.com") || _email.endsWith("@me.com") || _email.endsWith("@mac.com")) {
            providerURL = "https://www.icloud.com/mail"
        } else if (_email.endsWith("@mail.com")) {
            providerURL = "https://www.mail.com/"
        } else if (_email.endsWith("@zoho.com") || _email.endsWith("@zohomail.com")) {
            providerURL = "https://www.zoho.com/mail/"
        } else if (_email.endsWith("@gmx.com") || _email.endsWith("@gmx.us")) {
            providerURL = "https://www.gmx.com/"
        } else if (_email.contains("@protonmail.")) {
            providerURL = "https://mail.protonmail.com/"
        } else if (_email.endsWith("@ukr.net")) {
            providerURL = "https://accounts.ukr.net/"
        } else if (_email.endsWith("@rambler.ru") || _email.endsWith("@lenta.ru") || _email.endsWith("@autorambler.ru")
                || _email.endsWith("@myrambler.ru") || _email.endsWith("@ro.ru") || _email.endsWith("@rambler.ua")) {
            providerURL = "https://mail.rambler.ru/"
        }
        return providerURL
    }

    /**
     * Plain substring tests in the order shown; a URL containing neither name gives null.
     */
    fun getStoreFromUrl(smallUrl: String): Shop? {
        var shop: Shop? = null
        if (smallUrl.contains("aliexpress")) {
            shop = Shop.AliExpress
        } else if (smallUrl.contains("gearbest")) {
            shop = Shop.GearBest
        }
        return shop
    }

    fun extractUrl(text: String): String? {
        val urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
            + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
                Pattern.MULTILINE or Pattern.CASE_INSENSITIVE or Pattern.DOTALL)
        val match = urlPattern.matcher(text)
        return if (match.find()) {
            text.substring(match.start(1), match.end())
        } else {
            // Fallback when the pattern finds nothing: the first space-separated word starting
            // with "http", or null.
            val words = text.split(" ".toRegex()).toTypedArray()
            for (word in words) {
                if (word.startsWith("http")) return word
            }
            null
        }
    }

    fun isTimestampInChartRange(timestamp: Long, priceChartViewModel: PriceChartViewModel): Boolean {
        return if (priceChartViewModel.hasInterval()) {
            // Each bound starts from today's Calendar with its time fields zeroed, then takes the
            // year, month and date of the view model's timestamp, which gives local midnight.
            val dateStartCalendar = Calendar.getInstance()
            dateStartCalendar.timeInMillis = priceChartViewModel.dateStart
            val dateStart = Calendar.getInstance()
            dateStart[Calendar.HOUR_OF_DAY] = 0
            dateStart[Calendar.MINUTE] = 0
            dateStart[Calendar.SECOND] = 0
            dateStart[Calendar.MILLISECOND] = 0
            dateStart[dateStartCalendar[Calendar.YEAR], dateStartCalendar[Calendar.MONTH]] = dateStartCalendar[Calendar.DATE]
            val dateEndCalendar = Calendar.getInstance()
            // dateEnd must be non-null whenever hasInterval() is true, or this throws.
            dateEndCalendar.timeInMillis = priceChartViewModel.dateEnd!!
            val dateEnd = Calendar.getInstance()
            dateEnd[Calendar.HOUR_OF_DAY] = 0
            dateEnd[Calendar.MINUTE] = 0
            dateEnd[Calendar.SECOND] = 0
            dateEnd[Calendar.MILLISECOND] = 0
            dateEnd[dateEndCalendar[Calendar.YEAR], dateEndCalendar[Calendar.MONTH]] = dateEndCalendar[Calendar.DATE]
            // The extra day puts the whole end day inside the half-open range. A start of 15:30 on
            // 3 March and an end of 09:00 on 5 March give [3 March 00:00, 6 March 00:00).
            dateEnd.add(Calendar.DAY_OF_YEAR, 1)
            timestamp >= dateStart.timeInMillis && timestamp < dateEnd.timeInMillis
        } else {
            isSameDay(timestamp, priceChartViewModel.dateStart)
        }
    }

    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(context)
        // Only SUCCESS counts; any other status returns false, such as services being missing or
        // needing an update.
        return if (status == ConnectionResult.SUCCESS) {
            true
        } else {
            false
        }
    }

    fun isRussianOrUkrainianLocale(): Boolean {
        // This is true only when ru or uk is the first supported language in the system list.
        val locale = getCurrentLocale().language.lowercase(Locale.ENGLISH)
        return locale == "ru" || locale == "uk"
    }

    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = timestamp1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = timestamp2
        // Two instants a minute apart on either side of local midnight count as different days.
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    fun isSameDayAsToday(timestamp: Long): Boolean {
        val cal = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = timestamp
        return cal[Calendar.YEAR] == cal2[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    fun isCisRegion(context: Context): Boolean {
        val region = getCountryCode(context)
        return region == "ru" || region == "am" || region == "az" || region == "by"
            || region == "kz" || region == "kg" || region == "md" || region == "tj"
            || region == "uz" || region == "tm"
    }

    fun openInPlayStore(context: Context) {
        try {
            // The market: URI targets the store app. Without a handler for it, the web listing is
            // tried, and an ActivityNotFoundException from that second launch reaches the caller.
            context.startActivity(buildStoreIntent("market://details", context))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(buildStoreIntent("http://play.google.com/store/apps/details", context))
        }
    }

    fun buildStoreIntent(scheme: String, context: Context): Intent {
        val builder = scheme + "?id=${context.packageName}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder))
        // NO_HISTORY keeps the store screen out of the back stack. On API 21+, MULTIPLE_TASK with
        // NEW_DOCUMENT opens it as its own task.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            } else {
                @Suppress("DEPRECATION")
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
            }
        )
        return intent
    }

    fun urlEncode(url: String): String {
        // "%" is replaced first so the escapes added later are not encoded twice; "a/b?c" becomes
        // "a%2Fb%3Fc". Spaces and non-ASCII text pass through unchanged.
        return url.replace("%", "%25")
            .replace("!", "%21")
            .replace("*", "%2A")
            .replace("'", "%27")
            .replace("(", "%28")
            .replace(")", "%29")
            .replace(";", "%3B")
            .replace(":", "%3A")
            .replace("@", "%40")
            .replace("&", "%26")
            .replace("=", "%3D")
            .replace("+", "%2B")
            .replace("$", "%24")
            .replace(",", "%2C")
            .replace("/", "%2F")
            .replace("?", "%3F")
            .replace("#", "%23")
            .replace("[", "%5B")
            .replace("]", "%5D")
    }
}
