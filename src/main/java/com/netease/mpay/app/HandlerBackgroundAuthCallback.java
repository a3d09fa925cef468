/*
 * Each event is wrapped in a Runnable holding this wrapper and its argument, which reads
 * wrapper.callback when the handler runs it.
 */
package com.netease.mpay.app;

import android.os.Handler;

// Re-posts every background authentication callback onto the given handler's thread.
class HandlerBackgroundAuthCallback implements BackgroundAuthenticationCallback {
    final MpayApi api;
    final Handler handler;
    final BackgroundAuthenticationCallback callback;

    HandlerBackgroundAuthCallback(MpayApi api, Handler handler, BackgroundAuthenticationCallback callback) {
        this.api = api;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(User user) {
        // Returns immediately; delivery happens later on the handler's thread, in posting order.
        handler.post(new BackgroundLoginSuccessTask(this, user));
    }

    @Override
    public void onLoginFail(String message) {
        handler.post(new BackgroundLoginFailTask(this, message));
    }
}
