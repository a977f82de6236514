/*
 * Lists every preference key as an enum constant paired with the string actually used in storage.
 * AppPreferences turns a constant into its key by string concatenation, which goes through the
 * overridden toString and so yields that string, never the constant's name. Renaming a constant
 * therefore leaves stored data reachable, but changing a string leaves data saved under the old
 * one unread.
 */
package com.zalridor.android.data.preferences

/**
 * The value is private and reachable only through toString; the constructor keyword is optional
 * and changes nothing.
 */
enum class PreferenceKey constructor(private val value: String) {

    WEBMASTER_ID("webmasterId"),
    USER_ID("userId"),

    /**
     * AppPreferences.isNeedToSend stores the negation of its property under this key.
     */
    NEED_TO_SEND("needToSendId"),

    /**
     * Holds the schema version DatabaseMigrator last completed; a missing entry reads as 0.
     */
    ROOM_DB_VERSION("SP_ROOM_DB_VERSION"),

    LAST_VERSION_UPDATE_NOTIFICATION("SP_LAST_VERSION_UPDATE_NOTIFICATION"),

    /**
     * The currency setter writes this same string into the default shared preferences too, so both
     * files share the key.
     */
    CURRENCY("list_preference_currency"),
    LANGUAGE("sp_language"),

    ACCESS_TOKEN("com.com.zalridor.android.auth.accessToken"),

    /**
     * Read with a default of true by firstOpenTime, which uses it to choose between the current
     * time and the install time.
     */
    FIRST_LAUNCH("first_run"),
    FIRST_OPEN_TIME("first_open_time"),
    LAST_SALES_OPEN_TIME("last_sales_open_time"),
    LAST_SALES_POPUP_TIME("last_sales_popup_time"),
    SALES_POPUP_FEATURE_UPDATE_TIME("sales_popup_feature_update_time"),
    NOTIFICATIONS("setting_notifications_key"),
    LAST_FAVORITES_UPDATE_TIME("SP_LAST_FAVORITES_UPDATE_TIME"),

    FCM_TOKEN("FCM_TOKEN"),
    FB_OA(""),
    FB_OIA(""),
    FB_IS(""),
    FB_D(""),

    CURRENCY_UPDATE_ALI("CURRENCY_UPDATE_ALI"),

    IMAGE_VIEWER_FEATURE_WAS_SHOWN("IMAGE_VIEWER_FEATURE_WAS_SHOWN"),

    itemCheckDate("item_check_date"),
    errorDate("error_date"),
    showRateApp("show_rate_app"),
    rateAppSkipped("rate_app_skipped"),
    rateAppDeclined("rate_app_declined"),
    showRateApp2("show_rate_app_2"),
    similarViewType("similar_view_type"),

    lastCopiedLinkItemId("last_copied_link_item_id"),
    NOTIFICATIONS_RC("notifications_rc"),

    searchCategoriesTutorialCompleted("search_categories_tutorial"),
    salesWidgetTutorialCompleted("sales_widget_tutorial"),

    ADULT_CONFIRMED("adult_confirmed"),

    priceChartViewType("price_chart_view_type"),
    priceChartTutorialCompleted("price_chart_tutorial"),
    newItemViewPriceExpanded("new_item_view_price_expanded"),
    newItemViewSellerExpanded("new_item_view_seller_expanded"),
    itemFragmentViewType("item_fragment_view_type"),
    newItemFragmentPopupSeen("new_item_fragment_popup_seen"),
    newItemFragmentFeedbackSeen("new_item_fragment_feedback_seen"),

    needShowingGdprPermissionScreen("needShowingGdprPermissionScreen"),
    havePermissionToCollectUserInfo("havePermissionToCollectUserInfo"),

    gdprTest(""),

    wbItemsUpdateTime("wb_items_update_time"),

    instructionNotificationShown("instruction_notification_shown"),
    itemWasNotOpenedWithinDay("item_was_not_opened_within_day");

    /**
     * Both the concatenation in AppPreferences and any string template use this, so returning
     * anything else would move every stored key.
     */
    override fun toString() = value

}
