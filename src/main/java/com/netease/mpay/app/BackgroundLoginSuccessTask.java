/*
 * Runnable that HandlerBackgroundAuthCallback posts to its handler; when run, it writes a debug
 * log line and passes the stored user to the wrapped callback's onLoginSuccess.
 */
package com.netease.mpay.app;

class BackgroundLoginSuccessTask implements Runnable {
    final HandlerBackgroundAuthCallback wrapper;
    final User user;

    BackgroundLoginSuccessTask(HandlerBackgroundAuthCallback wrapper, User user) {
        this.wrapper = wrapper;
        this.user = user;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("BackgroundAuthenticationCallback : onLoginSuccess");
        wrapper.callback.onLoginSuccess(this.user);
    }
}
