/*
 * Callback pair: success yields the ticket string, failure an error code and message.
 */
package com.netease.mpay.app;

/**
 * 用于获取用户ticket的回调接口。
 */
public interface UserTicketCallback {
    public void onSuccess(String ticket);
    public void onFailure(int code, String message);
}
