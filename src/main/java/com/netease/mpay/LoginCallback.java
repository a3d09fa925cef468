package com.netease.mpay;

/**
 * The host's listener of a login: {@link LoginController#setCallback} takes it, and the login
 * tasks answer through it on the main thread.
 */
public interface LoginCallback {
    void onSuccess(LoginResult result);

    void onError(String error);
}
