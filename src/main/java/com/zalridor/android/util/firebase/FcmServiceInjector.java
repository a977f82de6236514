/*
 * Static setters fill the dependency fields of an FcmService from outside it. Each one writes its
 * second argument straight into one field of the first, with no null check, so a null service
 * throws NullPointerException. They share no state and need no call order, and a repeated call
 * overwrites the earlier value.
 */
package com.zalridor.android.util.firebase;

import com.zalridor.android.data.aliexpress.AliexpressRepository;
import com.zalridor.android.data.aliexpress.GearbestItemLoader;
import com.zalridor.android.data.aliexpress.ItemRepository;
import com.zalridor.android.util.analytics.AnalyticsTracker;

public final class FcmServiceInjector {

    public static void setPushTokenStore(FcmService service, AliexpressRepository pushTokenStore) {
        service.aliexpressRepository = pushTokenStore;
    }

    public static void setAppPreferences(FcmService service, AnalyticsTracker appPreferences) {
        service.analytics = appPreferences;
    }

    public static void setPushSettingsStore(FcmService service, ItemRepository pushSettingsStore) {
        service.commonRepository = pushSettingsStore;
    }

    public static void setPushMessageStore(FcmService service, GearbestItemLoader pushMessageStore) {
        service.itemRepository = pushMessageStore;
    }
}
