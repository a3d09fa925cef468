/*
 * Each event becomes a small Runnable that holds this wrapper and the event's argument; the
 * Runnable reads wrapper.callback only when the handler runs it.
 */
package com.netease.mpay.app;

import android.os.Handler;

// Re-posts every authentication callback onto the given handler's thread.
class HandlerAuthCallback implements AuthenticationCallback {
    final MpayApi api;
    final Handler handler;
    final AuthenticationCallback callback;

    HandlerAuthCallback(MpayApi api, Handler handler, AuthenticationCallback callback) {
        this.api = api;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(User user) {
        // Returns at once; the wrapped callback receives events later, in the order they were
        // posted.
        handler.post(new LoginSuccessTask(this, user));
    }

    @Override
    public void onGuestBindSuccess(User user) {
        handler.post(new GuestBindTask(this, user));
    }

    @Override
    public void onLogout(String extra) {
        handler.post(new LogoutTask(this, extra));
    }

    @Override
    public void onDialogFinish() {
        handler.post(new DialogFinishTask(this));
    }
}
