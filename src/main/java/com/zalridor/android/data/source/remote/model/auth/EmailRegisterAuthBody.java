/*
 * Registration body: muuid, wmid and deviceId go to BaseAuthBody, while email, password and name
 * stay here, all fixed by the constructor.
 */
package com.zalridor.android.data.source.remote.model.auth;

public class EmailRegisterAuthBody extends BaseAuthBody {
    private String email;
    private String password;
    private String name;

    public EmailRegisterAuthBody(String email, String muuid, String wmid, String deviceId, String password, String name) {
        super(muuid, wmid, deviceId);
        this.email = email;
        this.password = password;
        this.name = name;
    }
}
