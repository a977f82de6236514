/*
 * Names kinds of user and system actions as bare enum constants with no extra data, so each
 * carries only its name and an ordinal that shifts if constants are reordered.
 */
package com.zalridor.android.util.analytics

enum class ActionType{
    OPENED,
    OPENED_FROM_HOME,
    SUCCEEDED,
    FAILED,
    CONFIRMED,
    ADD,
    REMOVE,
    RECEIVED,
    COMPLETED,
    CANCELLED,
    CLICK,
    SHARE,
    SEND,
    SHARE_EXTENSION,
    CATEGORY_SELECTED,
    SORT_APPLIED,
    FILTER_APPLIED,
    SUGGEST_SUCCEEDED,
    REQUEST_ENTERED,
    HISTORY_LOADED,
    SUGGEST_SELECTED,
    GLOBAL_SUCCEEDED,
    GLOBAL_FAILED,
    MOVE,
    ZOOM,
    MODE_CHANGED,
    RANGE_CHANGED,
    OPENED_WITH_MODE,
    STAY_AT_NEW_CLICK,
    RETURN_TO_OLD_CLICK
}
