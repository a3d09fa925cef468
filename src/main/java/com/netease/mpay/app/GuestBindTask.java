/*
 * Runnable posted by HandlerAuthCallback that logs and then delivers onGuestBindSuccess with the
 * stored user to the wrapped callback.
 */
package com.netease.mpay.app;

class GuestBindTask implements Runnable {
    final HandlerAuthCallback wrapper;
    final User user;

    GuestBindTask(HandlerAuthCallback wrapper, User user) {
        this.wrapper = wrapper;
        this.user = user;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("AuthenticationCallback : onGuestBindSuccess");
        wrapper.callback.onGuestBindSuccess(this.user);
    }
}
