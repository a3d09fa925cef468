package com.netease.mkeylibcore.util;

/** The end of an account's sign-in: its session (token, key and ids) or a cancel. */
public interface LoginCallback {
    void onLoginSuccess(String accessToken, byte[] sessionKey, String ursGuid, String appGuid, boolean createIfNeed);

    void onCancelled();
}
