/*
 * Runnable that HandlerBackgroundAuthCallback posts to its handler; when run, it writes a debug
 * log line and passes the stored message to the wrapped callback's onLoginFail.
 */
package com.netease.mpay.app;

class BackgroundLoginFailTask implements Runnable {
    final HandlerBackgroundAuthCallback wrapper;
    final String message;

    BackgroundLoginFailTask(HandlerBackgroundAuthCallback wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("BackgroundAuthenticationCallback : onLoginFail");
        wrapper.callback.onLoginFail(message);
    }
}
