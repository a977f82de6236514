/*
 * Request body whose nested lists carry, for each item id, pairs of previous and latest PriceModel
 * values, along with the device push token, language and currency. Objects are filled only through
 * the constructors and have no getters, so the fields are read by reflective serialization such as
 * Gson.
 */
package com.zalridor.android.data.source.remote.model.fcm;

import com.zalridor.android.data.source.remote.model.PriceModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FCMLogsRequest {

    /**
     * Gson uses the hyphenated key user-agent for this field, which a Java identifier cannot
     * spell.
     */
    @Expose
    @SerializedName("user-agent")
    private String userAgent;
    private String pushToken;
    private String lang;
    private String curr;
    private List<FCMLogsDataRequest> data;

    public FCMLogsRequest() {
    }

    public FCMLogsRequest(String userAgent, String pushToken, String lang, String curr, List<FCMLogsDataRequest> data) {
        this.userAgent = userAgent;
        this.pushToken = pushToken;
        this.lang = lang;
        this.curr = curr;
        this.data = data;
    }

    public static class FCMLogsDataRequest {
        private String id;
        private List<FCMLogsDataPriceRequest> prices;

        public FCMLogsDataRequest(String id, List<FCMLogsDataPriceRequest> prices) {
            this.id = id;
            this.prices = prices;
        }

        public static class FCMLogsDataPriceRequest {
            private PriceModel prev;
            private PriceModel last;

            public FCMLogsDataPriceRequest(PriceModel prev, PriceModel last) {
                this.prev = prev;
                this.last = last;
            }
        }
    }
}
