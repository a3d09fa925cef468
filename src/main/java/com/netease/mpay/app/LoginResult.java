/*
 * Mutable holder that groups a token, an account, user info and two flags in public fields.
 */
package com.netease.mpay.app;

public class LoginResult {
    public String token;
    public String account;
    public LoginApiClient.UserLoginInfo userInfo;
    public boolean verified;
    public boolean bound;
}
