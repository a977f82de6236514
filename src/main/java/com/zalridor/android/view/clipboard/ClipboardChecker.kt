/*
 * Reads the first clipboard item, pulls a link out of it, resolves that link to an item id through
 * RedirectHelper, and shows a ClipboardPopup only when the id is new. getClipboardLink runs first;
 * a null result stops the flow before any lookup. The resolved id is compared with the id stored
 * from the last popup, the optional lastLink and the id of the most recently saved favorite. The
 * id is written to preferences when the popup is shown, so the same copied link does not prompt
 * twice.
 */
package com.zalridor.android.view.clipboard

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.zalridor.android.App
import com.zalridor.android.data.preferences.AppPreferences
import com.zalridor.android.data.preferences.PreferenceKey
import com.zalridor.android.model.item.Item
import com.zalridor.android.util.RedirectHelper
import com.zalridor.android.util.analytics.events.AnalyticsEvent
import com.zalridor.android.util.analytics.AnalyticsTracker
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ClipboardChecker {

    /**
     * Same as showClipboardPopup with lastLink left null, so only the stored id and the newest
     * favorite can suppress the popup.
     */
    fun showClipboardPopupDefault(context: FragmentActivity, sharedPreferenceHelper: AppPreferences, analytics: AnalyticsTracker): Disposable? {
        return showClipboardPopup(context, sharedPreferenceHelper, analytics)
    }

    /**
     * Returns null without subscribing when no link is found; otherwise returns the subscription,
     * which the caller can dispose to drop a pending result.
     */
    fun showClipboardPopup(context: FragmentActivity, sharedPreferenceHelper: AppPreferences, analytics: AnalyticsTracker, lastLink: String? = null): Disposable? {
        val clipboardLink = getClipboardLink(context) ?: return null
        return RedirectHelper().getItemId(clipboardLink).subscribe({
            val items = App.instance.appComponent.itemRepository.getFavoriteItems()
            // Picks the favorite with the largest dateSaved, counting a null date as 0; on a tie
            // the earlier item stays. Example: dates 5, null, 9 select the item dated 9.
            var last: Item? = null
            for(item in items){
                if(last == null){
                    last = item
                    continue
                }

                if((last!!.dateSaved ?: 0L) < (item.dateSaved ?: 0L)){
                    last = item
                }
            }
            // With no favorites this is an empty string, which can never match because empty ids
            // are rejected below.
            val lastItemId = last?.itemId ?: ""
            val lastCopiedLinkItemId = sharedPreferenceHelper.getString(PreferenceKey.lastCopiedLinkItemId, "")
            if (!TextUtils.isEmpty(it) && it != lastCopiedLinkItemId && lastLink != it && it != lastItemId) {
                // Stored before the popup is shown, so a later check with the same id is
                // suppressed even if the popup is dismissed at once.
                sharedPreferenceHelper.setString(PreferenceKey.lastCopiedLinkItemId, it)
                ClipboardPopup.create(clipboardLink, it)
                        .show(context.supportFragmentManager,"")
                analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupDisplayed)
            }
        }, NoOpErrorConsumer)
    }

    /**
     * Passed as the error callback so a failed lookup is dropped here and does not reach RxJava's
     * global error handler.
     */
    internal object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // do nothing
        }
    }

    /**
     * Only the first clip item is checked. Text containing the app's item path is returned whole;
     * any other text yields the first regex match or null.
     */
    fun getClipboardLink(context: Context): String? {
        var link: String? = null
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            val clipData = clipboard.primaryClip
            if (clipData != null && clipData.itemCount != 0) {
                val clipItem = clipData.getItemAt(0)
                if (clipItem != null && clipItem.text != null) {
                    if (clipItem.text.contains("zalridor.com/item/")) {
                        link = clipItem.text.toString()
                    } else {
                        // Accepts an optional scheme and www, up to two subdomain labels, the shop
                        // name, a 2 to 6 letter top-level domain and an optional path.
                        val regexp = "((http://|https://)?(www.)?(([a-zA-Z0-9-])+\\.){0,2}(aliexpress)\\.([a-zA-Z]){2,6}(/([a-zA-Z-_/.0-9#:?=&;,]*)?)?)".toRegex()
                        link = regexp.find(clipItem.text, 0)?.value
                    }
                }
            }
        }
        return link
    }
}
