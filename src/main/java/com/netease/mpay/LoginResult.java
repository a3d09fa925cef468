package com.netease.mpay;

/**
 * A signed-in account as the SDK hands it to its host: the device id the server gave, the user's
 * id, the login token, the login type and the server's extra data (as {@code app.User} names them).
 */
public class LoginResult {
    public String devId;
    public String uid;
    public String token;
    public int type;
    public String extra;

    public LoginResult(String devId, String uid, String token, int type, String extra) {
        this.devId = devId;
        this.uid = uid;
        this.token = token;
        this.type = type;
        this.extra = extra;
    }
}
