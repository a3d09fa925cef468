/*
 * Callbacks through which a page reports going back, cancelling, errors, messages or a successful
 * LoginResult.
 */
package com.netease.mpay;

public interface PageCallback {
    void onBack();

    void onCancel();

    void onError(LoginResult result);

    void onMessage(String message);

    void onSuccess(LoginResult result);
}
