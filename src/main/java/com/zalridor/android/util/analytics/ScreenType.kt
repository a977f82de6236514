/*
 * Names screens as bare enum constants with no data beyond their name and ordinal.
 */
package com.zalridor.android.util.analytics

enum class ScreenType{
    ITEM,
    ALI_OPENED,
    AUTH,
    FAVORITES,
    PUSH,
    BOARDING,
    SHARE_ZALRIDOR,
    SALES,
    SEARCH,
    ABOUT,
    ERROR,
    ERROR_SIMILAR,
    ADULT_POPUP,
    CHART,
    NEW_DESIGN_POPUP,
    NEW_DESIGN_FEEDBACK_POPUP
}
