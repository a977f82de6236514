/*
 * Holds the three identifiers common to the auth request bodies: muuid, wmid and deviceId. The
 * token bodies extend it and add their own token.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class BaseAuthBody {

    public BaseAuthBody(String muuid, String wmid, String deviceId) {
        this.muuid = muuid;
        this.wmid = wmid;
        this.deviceId = deviceId;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public String getWmid() {
        return wmid;
    }

    public void setWmid(String wmid) {
        this.wmid = wmid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public BaseAuthBody() {
    }

    private String muuid;
    private String wmid;

    private String deviceId;
}
