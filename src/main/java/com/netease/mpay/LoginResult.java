package com.netease.mpay;

/**
 * A signed-in account as the SDK hands it to its host: the user's id, the login token, the
 * credential of the account, its login type and the server's extra data.
 */
public class LoginResult {
    public String uid;
    public String token;
    public String credential;
    public int type;
    public String extra;

    public LoginResult(String uid, String token, String credential, int type, String extra) {
        this.uid = uid;
        this.token = token;
        this.credential = credential;
        this.type = type;
        this.extra = extra;
    }
}
