/*
 * Gives each analytics event a fixed snake_case name string and makes toString return it, so a
 * constant can be logged wherever its text form is taken. The Kotlin identifiers do not always
 * match their strings: ids reports "ids2", recommendationsCheck reports "recommendations",
 * appLinkOpened reports "applink_opened", and the aliApp group keeps a capital A inside its
 * strings.
 */
package com.zalridor.android.util.analytics.metrics

/**
 * eventName is private and read only by toString; name still returns the identifier, so code that
 * calls name or valueOf works with strings such as "itemOpened", not "item_opened".
 */
enum class AnalyticsEvent(private val eventName: String) {

    // Item events

    itemOpened("item_opened"),

    itemOpenedInAli("item_opened_in_ali"),

    itemOpenedInAliFrom("item_opened_in_ali_from"),

    itemOpenedInAliexpressApp("item_opened_in_aliexpress_app"),

    itemOpenedInAliOnBack("item_opened_in_ali_on_back"),

    itemSharedToZalridor("item_shared_to_zalridor"),

    itemShared("item_shared"),

    itemSharedTo("item_shared_to"),

    aliexpressAppOpened("aliexpress_app_opened"),

    boardingCancelled("boarding_cancelled"),

    sharePressed("share_pressed"),

    aboutShareExtPressed("about_share_ext_pressed"),

    priceHistoryOpened("price_history_opened"),

    sellerInfoOpened("seller_info_opened"),

    reviewsTabOpened("reviews_tab_opened"),

    similarTabOpened("similar_tab_opened"),

    similarItemOpened("similar_item_opened"),

    identicalItemOpened("identical_item_opened"),

    itemOpenedFromHistory("item_opened_from_history"),

    itemOpenedFromFavorites("item_opened_from_favorites"),

    /**
     * These strings start with "aliApp_" in mixed case, unlike the "ali_opened_" events further
     * down, so anything matching event names must use this exact casing.
     */
    aliAppOpenedFromHistory("aliApp_opened_from_history"),

    aliAppOpenedFromFavorites("aliApp_opened_from_favorites"),

    aliAppOpenedFromPriceHistory("aliApp_opened_from_price_history"),

    aliAppOpenedFromSellerInfo("aliApp_opened_from_seller_info"),

    aliAppOpenedFromSimilarTab("aliApp_opened_from_similar_tab"),

    aliAppOpenedFromReviewsTab("aliApp_opened_from_reviews_tab"),

    /**
     * Distinct from aliOpenedFromSimilar below: the two report "aliApp_opened_from_similar" and
     * "ali_opened_from_similar", which are separate events.
     */
    aliAppOpenedFromSimilar("aliApp_opened_from_similar"),

    // Auth
    authUserSucceeded("auth_user_succeeded"),

    authUserFailed("auth_user_failed"),

    // Favorites
    addToFav("add_to_fav"),

    removeFromFav("remove_from_fav"),

    pricePushReceived("price_push_received"),

    pricePushOpened("price_push_opened"),

    itemOpenedFromSearch("item_opened_from_search"),

    aliOpenedFromSalesItem("ali_opened_from_sales_item"),

    aliOpenedFromSalesItemFromMain("ali_opened_from_sales_item_from_main"),

    aliOpenedFromSalesSimilar("ali_opened_from_sales_similar"),

    aliOpenedAfterSharing("ali_opened_after_sharing"),

    itemOpenedFromSales("item_opened_from_sales"),

    salesCategorySelected("sales_category_selected"),

    salesOpened("sales_opened"),

    salesOpenedFromMain("sales_opened_from_main"),

    salesItemOpenedFromMain("sales_item_opened_from_main"),

    // Search request

    searchTabOpened("search_tab_opened"),

    searchRequestEntered("search_request_entered"),

    searchHistoryLoaded("search_history_loaded"),

    suggestResultLoaded("suggest_result_loaded"),

    searchResultsLoaded("search_results_loaded"),

    searchResultsGlobalLoaded("search_results_global_loaded"),

    searchResultsNotLoaded("search_results_not_loaded"),

    itemOpenedFromSearchResult("item_opened_from_search_result"),

    itemOpenedFromSuggestions("item_opened_from_suggestions"),

    aliOpenedFromSearchItem("ali_opened_from_search_item"),

    searchSortChanged("search_sort_changed"),

    searchSuggestSelected("search_suggest_selected"),

    search("search"),

    //user data

    userId("user_id"),

    salesFilterOpened("sales_filter_opened"),

    salesFilterApplied("sales_filter_applied"),

    salesFilterCleared("sales_filter_cleared"),

    salesResultShown("sales_result_shown"),

    salesFilterPrice("sales_filter_price"),

    salesFilterSellerRating("sales_filter_seller_rating"),

    searchFilterOpened("search_filter_opened"),

    searchFilterApplied("search_filter_applied"),

    searchFilterCleared("search_filter_cleared"),

    searchFilterPrice("search_filter_price"),

    searchFilterSellerRating("search_filter_seller_rating"),

    appLinkOpened("applink_opened"),

    /**
     * These five constants have strings equal to their identifiers, apart from shareButton, which
     * reports "share_button".
     */
    auth("auth"),
    favourites("favourites"),
    push("push"),
    boarding("boarding"),
    shareButton("share_button"),


    eventsInSales("events_in_sales"),

    salesOpnd("sales_opnd"),

    aliOpenedFromSimilar("ali_opened_from_similar"),

    tikTokAds("tik_tok_ads"),

    itemNotLoadedFromServer("item_not_loaded_from_server"),

    itemPriceHistoryFailure("item_price_history_failure"),

    adultRating("adult_rating"),

    chart("chart"),

    itemScreenView("item_screen_view"),

    abItemNewDesign("ab_item_new_design"),

    /**
     * The reported string carries a 2 that the identifier lacks; changing a string here changes
     * which event the data is filed under, even if the constant keeps its name.
     */
    ids("ids2"),

    gdprRequest("gdpr_request"),

    abSalesWithoutCategories("ab_sales_without_categories"),

    abNewUserInstruction("ab_new_user_instruction_2"),

    abNewItemDesign("ab_new_item_design"),

    recommendationsCheck("recommendations"),

    abRecommendations("ab_recommendations")

    /**
     * The semicolon ends the constant list and is required because a member function follows it.
     */
    ;

    /**
     * Makes string templates and concatenation yield the event string, e.g. "$itemShared" gives
     * "item_shared"; AnalyticsEvent.valueOf("item_shared") still throws, since lookup goes by
     * identifier.
     */
    override fun toString(): String {
        return eventName
    }
}
