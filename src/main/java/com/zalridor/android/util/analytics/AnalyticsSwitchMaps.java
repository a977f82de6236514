/*
 * Builds lookup tables, once when the class is first loaded, that turn ActionType, ScreenType,
 * ItemTab and ItemOpenType constants into small case numbers starting at 1. Each table is an int
 * array indexed by a constant's ordinal(). A caller reads the table entry for a constant and
 * switches on that number, so the numbers in a table must agree with the case labels of the switch
 * that reads it. Any constant a table does not set reads 0, because Java fills a new int array
 * with zeros. Every field is final, so the array references never change, but any code can still
 * write to their elements.
 */
package com.zalridor.android.util.analytics;

import com.zalridor.android.view.item.ItemOpenType;
import com.zalridor.android.view.item.ItemTab;

/**
 * Ordinal lookup tables used by switch statements over the analytics and item enums.
 */
public final class AnalyticsSwitchMaps {
    /**
     * This is the only table sized by its own field initializer. Java runs static initializers in
     * source order, so this allocation is done before the static block writes into the array. The
     * other tables are allocated inside the block instead.
     */
    public static final int[] OPENED_SHARE_ACTIONS = new int[ActionType.values().length];
    /**
     * These finals have no initializer, so the static block must assign each of them exactly once.
     * The compiler rejects the class if one is left unassigned.
     */
    public static final int[] OPENED_RESULT_ACTIONS;
    public static final int[] ADD_REMOVE_ACTIONS;
    public static final int[] RECEIVED_OPENED_ACTIONS;
    public static final int[] OPENED_COMPLETED_CANCELLED_ACTIONS;
    public static final int[] CLICK_ACTIONS;
    public static final int[] SHARE_EXTENSION_ACTIONS;
    public static final int[] CATALOG_ACTIONS;
    public static final int[] SEARCH_ACTIONS;
    public static final int[] OPENED_CONFIRMED_ACTIONS;
    public static final int[] CHART_ACTIONS;
    public static final int[] NEW_DESIGN_ACTIONS;
    public static final int[] OPENED_SEND_ACTIONS;
    public static final int[] CATEGORIES;
    public static final int[] ITEM_TABS;
    public static final int[] ITEM_SOURCES;
    public static final int[] ITEM_SOURCES_SECOND;
    public static final int[] ITEM_TABS_SECOND;
    public static final int[] ITEM_SOURCES_THIRD;
    public static final int[] ITEM_SOURCES_FOURTH;

    static {
        // The locals hold constants that several tables share. The same constant can get a
        // different number in each table: OPENED is 1 in most tables but 2 in
        // RECEIVED_OPENED_ACTIONS.
        ActionType opened = ActionType.OPENED;
        OPENED_SHARE_ACTIONS[opened.ordinal()] = 1;
        ActionType share = ActionType.SHARE;
        OPENED_SHARE_ACTIONS[share.ordinal()] = 2;
        // Each table is sized by values().length, so every ordinal of the enum is a valid index.
        // An ActionType that no table names reads 0 instead of throwing
        // ArrayIndexOutOfBoundsException.
        OPENED_RESULT_ACTIONS = new int[ActionType.values().length];
        OPENED_RESULT_ACTIONS[opened.ordinal()] = 1;
        // SUCCEEDED and FAILED get 2 and 3 here and in SEARCH_ACTIONS, so those two tables agree
        // on them.
        ActionType succeeded = ActionType.SUCCEEDED;
        OPENED_RESULT_ACTIONS[succeeded.ordinal()] = 2;
        ActionType failed = ActionType.FAILED;
        OPENED_RESULT_ACTIONS[failed.ordinal()] = 3;
        ActionType confirmed = ActionType.CONFIRMED;
        OPENED_RESULT_ACTIONS[confirmed.ordinal()] = 4;
        // Only ADD and REMOVE get numbers in this table, 1 and 2; every other action reads 0.
        ADD_REMOVE_ACTIONS = new int[ActionType.values().length];
        ADD_REMOVE_ACTIONS[ActionType.ADD.ordinal()] = 1;
        ADD_REMOVE_ACTIONS[ActionType.REMOVE.ordinal()] = 2;
        RECEIVED_OPENED_ACTIONS = new int[ActionType.values().length];
        // The order is reversed from most tables: RECEIVED is 1 and OPENED is 2. A switch written
        // for another table's numbering would take the wrong case here.
        RECEIVED_OPENED_ACTIONS[ActionType.RECEIVED.ordinal()] = 1;
        RECEIVED_OPENED_ACTIONS[opened.ordinal()] = 2;
        OPENED_COMPLETED_CANCELLED_ACTIONS = new int[ActionType.values().length];
        OPENED_COMPLETED_CANCELLED_ACTIONS[opened.ordinal()] = 1;
        OPENED_COMPLETED_CANCELLED_ACTIONS[ActionType.COMPLETED.ordinal()] = 2;
        OPENED_COMPLETED_CANCELLED_ACTIONS[ActionType.CANCELLED.ordinal()] = 3;
        // This table has a single entry: CLICK reads 1 and every other action reads 0.
        CLICK_ACTIONS = new int[ActionType.values().length];
        ActionType click = ActionType.CLICK;
        CLICK_ACTIONS[click.ordinal()] = 1;
        // Same numbering as OPENED_SHARE_ACTIONS, plus SHARE_EXTENSION as 3.
        SHARE_EXTENSION_ACTIONS = new int[ActionType.values().length];
        SHARE_EXTENSION_ACTIONS[opened.ordinal()] = 1;
        SHARE_EXTENSION_ACTIONS[share.ordinal()] = 2;
        SHARE_EXTENSION_ACTIONS[ActionType.SHARE_EXTENSION.ordinal()] = 3;
        // The catalog numbers differ from the search numbers for the same constants.
        // FILTER_APPLIED is 3 here and 9 in SEARCH_ACTIONS, CATEGORY_SELECTED is 4 here and 12
        // there, and SORT_APPLIED is 5 here and 8 there. Each switch must use the numbers of its
        // own table.
        CATALOG_ACTIONS = new int[ActionType.values().length];
        CATALOG_ACTIONS[opened.ordinal()] = 1;
        CATALOG_ACTIONS[ActionType.OPENED_FROM_HOME.ordinal()] = 2;
        ActionType filterApplied = ActionType.FILTER_APPLIED;
        CATALOG_ACTIONS[filterApplied.ordinal()] = 3;
        ActionType categorySelected = ActionType.CATEGORY_SELECTED;
        CATALOG_ACTIONS[categorySelected.ordinal()] = 4;
        ActionType sortApplied = ActionType.SORT_APPLIED;
        CATALOG_ACTIONS[sortApplied.ordinal()] = 5;
        // With 12 entries this is the largest action table; each of the numbers 1 to 12 belongs to
        // exactly one constant. A new case must take an unused number, 13 or higher, because
        // reusing one would send two actions to the same branch.
        SEARCH_ACTIONS = new int[ActionType.values().length];
        SEARCH_ACTIONS[opened.ordinal()] = 1;
        SEARCH_ACTIONS[succeeded.ordinal()] = 2;
        SEARCH_ACTIONS[failed.ordinal()] = 3;
        SEARCH_ACTIONS[ActionType.SUGGEST_SUCCEEDED.ordinal()] = 4;
        SEARCH_ACTIONS[ActionType.REQUEST_ENTERED.ordinal()] = 5;
        SEARCH_ACTIONS[ActionType.HISTORY_LOADED.ordinal()] = 6;
        SEARCH_ACTIONS[ActionType.SUGGEST_SELECTED.ordinal()] = 7;
        SEARCH_ACTIONS[sortApplied.ordinal()] = 8;
        SEARCH_ACTIONS[filterApplied.ordinal()] = 9;
        SEARCH_ACTIONS[ActionType.GLOBAL_SUCCEEDED.ordinal()] = 10;
        SEARCH_ACTIONS[ActionType.GLOBAL_FAILED.ordinal()] = 11;
        SEARCH_ACTIONS[categorySelected.ordinal()] = 12;
        // OPENED is 1 and CONFIRMED is 2 here, while in OPENED_RESULT_ACTIONS CONFIRMED is 4.
        OPENED_CONFIRMED_ACTIONS = new int[ActionType.values().length];
        OPENED_CONFIRMED_ACTIONS[opened.ordinal()] = 1;
        OPENED_CONFIRMED_ACTIONS[confirmed.ordinal()] = 2;
        // CLICK is 1 here, as in CLICK_ACTIONS. The chart-specific actions follow as 2 to 6.
        CHART_ACTIONS = new int[ActionType.values().length];
        CHART_ACTIONS[click.ordinal()] = 1;
        CHART_ACTIONS[ActionType.MOVE.ordinal()] = 2;
        CHART_ACTIONS[ActionType.ZOOM.ordinal()] = 3;
        CHART_ACTIONS[ActionType.MODE_CHANGED.ordinal()] = 4;
        CHART_ACTIONS[ActionType.RANGE_CHANGED.ordinal()] = 5;
        CHART_ACTIONS[ActionType.OPENED_WITH_MODE.ordinal()] = 6;
        // Three entries: OPENED, then the two click actions as 2 and 3.
        NEW_DESIGN_ACTIONS = new int[ActionType.values().length];
        NEW_DESIGN_ACTIONS[opened.ordinal()] = 1;
        NEW_DESIGN_ACTIONS[ActionType.STAY_AT_NEW_CLICK.ordinal()] = 2;
        NEW_DESIGN_ACTIONS[ActionType.RETURN_TO_OLD_CLICK.ordinal()] = 3;
        // Two entries: OPENED as 1 and SEND as 2.
        OPENED_SEND_ACTIONS = new int[ActionType.values().length];
        OPENED_SEND_ACTIONS[opened.ordinal()] = 1;
        OPENED_SEND_ACTIONS[ActionType.SEND.ordinal()] = 2;
        // CATEGORIES covers 16 ScreenType constants, numbered 1 to 16. Any other category
        // reads 0.
        CATEGORIES = new int[ScreenType.values().length];
        CATEGORIES[ScreenType.ITEM.ordinal()] = 1;
        CATEGORIES[ScreenType.ALI_OPENED.ordinal()] = 2;
        CATEGORIES[ScreenType.AUTH.ordinal()] = 3;
        CATEGORIES[ScreenType.FAVORITES.ordinal()] = 4;
        CATEGORIES[ScreenType.PUSH.ordinal()] = 5;
        CATEGORIES[ScreenType.BOARDING.ordinal()] = 6;
        CATEGORIES[ScreenType.SHARE_ZALRIDOR.ordinal()] = 7;
        CATEGORIES[ScreenType.ABOUT.ordinal()] = 8;
        CATEGORIES[ScreenType.SALES.ordinal()] = 9;
        CATEGORIES[ScreenType.SEARCH.ordinal()] = 10;
        CATEGORIES[ScreenType.ERROR.ordinal()] = 11;
        CATEGORIES[ScreenType.ERROR_SIMILAR.ordinal()] = 12;
        CATEGORIES[ScreenType.ADULT_POPUP.ordinal()] = 13;
        CATEGORIES[ScreenType.CHART.ordinal()] = 14;
        CATEGORIES[ScreenType.NEW_DESIGN_POPUP.ordinal()] = 15;
        CATEGORIES[ScreenType.NEW_DESIGN_FEEDBACK_POPUP.ordinal()] = 16;
        // The four tabs get 1 to 4 in the order they are assigned here, which need not match
        // ItemTab's declaration order. Any other ItemTab reads 0.
        ITEM_TABS = new int[ItemTab.values().length];
        ItemTab reviews = ItemTab.REVIEWS;
        ITEM_TABS[reviews.ordinal()] = 1;
        ItemTab seller = ItemTab.SELLER;
        ITEM_TABS[seller.ordinal()] = 2;
        ItemTab price = ItemTab.PRICE;
        ITEM_TABS[price.ordinal()] = 3;
        ItemTab similarItems = ItemTab.SIMILAR_ITEMS;
        ITEM_TABS[similarItems.ordinal()] = 4;
        // The four ItemOpenType tables give the same 14 numbers to the same constants. Each is its
        // own array, so a change must be made in every table whose switch should follow it.
        ITEM_SOURCES = new int[ItemOpenType.values().length];
        // These locals are reused by all four source tables, which keeps each constant on the same
        // number from table to table.
        ItemOpenType shop = ItemOpenType.SHOP;
        ITEM_SOURCES[shop.ordinal()] = 1;
        ItemOpenType history = ItemOpenType.HISTORY;
        ITEM_SOURCES[history.ordinal()] = 2;
        ItemOpenType favorites = ItemOpenType.FAVORITES;
        ITEM_SOURCES[favorites.ordinal()] = 3;
        ItemOpenType sales = ItemOpenType.SALES;
        ITEM_SOURCES[sales.ordinal()] = 4;
        ItemOpenType salesWidget = ItemOpenType.SALES_WIDGET;
        ITEM_SOURCES[salesWidget.ordinal()] = 5;
        ItemOpenType innerSearch = ItemOpenType.INNER_SEARCH;
        ITEM_SOURCES[innerSearch.ordinal()] = 6;
        ItemOpenType search = ItemOpenType.SEARCH;
        ITEM_SOURCES[search.ordinal()] = 7;
        ItemOpenType pushNotification = ItemOpenType.PUSH_NOTIFICATION;
        ITEM_SOURCES[pushNotification.ordinal()] = 8;
        ItemOpenType errorSimilar = ItemOpenType.ERROR_SIMILAR;
        ITEM_SOURCES[errorSimilar.ordinal()] = 9;
        ItemOpenType clipboard = ItemOpenType.CLIPBOARD;
        ITEM_SOURCES[clipboard.ordinal()] = 10;
        ItemOpenType globalSearchInInnerSearch = ItemOpenType.GLOBAL_SEARCH_IN_INNER_SEARCH;
        ITEM_SOURCES[globalSearchInInnerSearch.ordinal()] = 11;
        ItemOpenType applink = ItemOpenType.APPLINK;
        ITEM_SOURCES[applink.ordinal()] = 12;
        ItemOpenType recommendations = ItemOpenType.RECOMMENDATIONS;
        ITEM_SOURCES[recommendations.ordinal()] = 13;
        ItemOpenType unknown = ItemOpenType.UNKNOWN;
        ITEM_SOURCES[unknown.ordinal()] = 14;
        // This is a copy of ITEM_SOURCES with the same 14 numbers, held in a separate array.
        ITEM_SOURCES_SECOND = new int[ItemOpenType.values().length];
        ITEM_SOURCES_SECOND[shop.ordinal()] = 1;
        ITEM_SOURCES_SECOND[history.ordinal()] = 2;
        ITEM_SOURCES_SECOND[favorites.ordinal()] = 3;
        ITEM_SOURCES_SECOND[sales.ordinal()] = 4;
        ITEM_SOURCES_SECOND[salesWidget.ordinal()] = 5;
        ITEM_SOURCES_SECOND[innerSearch.ordinal()] = 6;
        ITEM_SOURCES_SECOND[search.ordinal()] = 7;
        ITEM_SOURCES_SECOND[pushNotification.ordinal()] = 8;
        ITEM_SOURCES_SECOND[errorSimilar.ordinal()] = 9;
        ITEM_SOURCES_SECOND[clipboard.ordinal()] = 10;
        ITEM_SOURCES_SECOND[globalSearchInInnerSearch.ordinal()] = 11;
        ITEM_SOURCES_SECOND[applink.ordinal()] = 12;
        ITEM_SOURCES_SECOND[recommendations.ordinal()] = 13;
        ITEM_SOURCES_SECOND[unknown.ordinal()] = 14;
        // This is a copy of ITEM_TABS with the same four numbers in its own array; changing
        // ITEM_TABS does not change it.
        ITEM_TABS_SECOND = new int[ItemTab.values().length];
        ITEM_TABS_SECOND[reviews.ordinal()] = 1;
        ITEM_TABS_SECOND[seller.ordinal()] = 2;
        ITEM_TABS_SECOND[price.ordinal()] = 3;
        ITEM_TABS_SECOND[similarItems.ordinal()] = 4;
        // Third copy of the source numbering, 1 to 14, with UNKNOWN again as 14.
        ITEM_SOURCES_THIRD = new int[ItemOpenType.values().length];
        ITEM_SOURCES_THIRD[shop.ordinal()] = 1;
        ITEM_SOURCES_THIRD[history.ordinal()] = 2;
        ITEM_SOURCES_THIRD[favorites.ordinal()] = 3;
        ITEM_SOURCES_THIRD[sales.ordinal()] = 4;
        ITEM_SOURCES_THIRD[salesWidget.ordinal()] = 5;
        ITEM_SOURCES_THIRD[innerSearch.ordinal()] = 6;
        ITEM_SOURCES_THIRD[search.ordinal()] = 7;
        ITEM_SOURCES_THIRD[pushNotification.ordinal()] = 8;
        ITEM_SOURCES_THIRD[errorSimilar.ordinal()] = 9;
        ITEM_SOURCES_THIRD[clipboard.ordinal()] = 10;
        ITEM_SOURCES_THIRD[globalSearchInInnerSearch.ordinal()] = 11;
        ITEM_SOURCES_THIRD[applink.ordinal()] = 12;
        ITEM_SOURCES_THIRD[recommendations.ordinal()] = 13;
        ITEM_SOURCES_THIRD[unknown.ordinal()] = 14;
        // Fourth and last copy of the source numbering. After this line every table is filled, and
        // no code shown here writes to them again.
        ITEM_SOURCES_FOURTH = new int[ItemOpenType.values().length];
        ITEM_SOURCES_FOURTH[shop.ordinal()] = 1;
        ITEM_SOURCES_FOURTH[history.ordinal()] = 2;
        ITEM_SOURCES_FOURTH[favorites.ordinal()] = 3;
        ITEM_SOURCES_FOURTH[sales.ordinal()] = 4;
        ITEM_SOURCES_FOURTH[salesWidget.ordinal()] = 5;
        ITEM_SOURCES_FOURTH[innerSearch.ordinal()] = 6;
        ITEM_SOURCES_FOURTH[search.ordinal()] = 7;
        ITEM_SOURCES_FOURTH[pushNotification.ordinal()] = 8;
        ITEM_SOURCES_FOURTH[errorSimilar.ordinal()] = 9;
        ITEM_SOURCES_FOURTH[clipboard.ordinal()] = 10;
        ITEM_SOURCES_FOURTH[globalSearchInInnerSearch.ordinal()] = 11;
        ITEM_SOURCES_FOURTH[applink.ordinal()] = 12;
        ITEM_SOURCES_FOURTH[recommendations.ordinal()] = 13;
        ITEM_SOURCES_FOURTH[unknown.ordinal()] = 14;
    }
}
