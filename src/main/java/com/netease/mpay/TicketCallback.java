/*
 * Callback with two outcomes: onSuccess receives a token string, and onError receives an int code
 * and a message.
 */
package com.netease.mpay;

public interface TicketCallback {
    void onSuccess(String token);
    void onError(int code, String msg);
}
