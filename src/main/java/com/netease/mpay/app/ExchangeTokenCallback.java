/*
 * Reports a token exchange outcome: a User on success, a string on failure.
 */
package com.netease.mpay.app;

public interface ExchangeTokenCallback {
    /**
     * 获取token成功
     */
    public void onSuccessed(User user);

    /**
     * 获取token失败
     */
    public void onFailed(String extra);
}
