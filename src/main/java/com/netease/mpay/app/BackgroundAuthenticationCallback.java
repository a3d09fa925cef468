/*
 * Reports the success, with the user, or the failure of a login that reuses the last account.
 */
package com.netease.mpay.app;

public interface BackgroundAuthenticationCallback {
    /**
     * 使用上一次的账号信息登陆成功
     */
    public void onLoginSuccess(User user);

    /**
     * 使用上一次的账号信息登陆失败
     */
    public void onLoginFail(String extra);
}
