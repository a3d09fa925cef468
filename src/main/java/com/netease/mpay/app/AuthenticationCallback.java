/*
 * Receives login, guest-bind and logout results, plus notice when the authentication window ends.
 */
package com.netease.mpay.app;

public interface AuthenticationCallback {
    public void onLoginSuccess(User user);

    public void onGuestBindSuccess(User user);

    public void onLogout(String extra);

    /**
     * 认证窗口结束
     */
    public void onDialogFinish();
}
