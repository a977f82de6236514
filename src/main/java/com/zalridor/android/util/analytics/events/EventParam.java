/*
 * Enum of analytics event parameter keys; toString returns the key string, such as item_id for
 * itemId.
 */
package com.zalridor.android.util.analytics.events;

public enum EventParam {
    seconds("seconds"),
    url("url"),
    value("value"),
    itemId("item_id");

    private final String key;

    EventParam(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
