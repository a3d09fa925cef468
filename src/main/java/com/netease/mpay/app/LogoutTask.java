/*
 * Runnable posted by HandlerAuthCallback that logs and then delivers onLogout with the stored
 * message to the wrapped callback.
 */
package com.netease.mpay.app;

class LogoutTask implements Runnable {
    final HandlerAuthCallback wrapper;
    final String message;

    LogoutTask(HandlerAuthCallback wrapper, String message) {
        this.wrapper = wrapper;
        this.message = message;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("AuthenticationCallback : onLogout");
        wrapper.callback.onLogout(message);
    }
}
