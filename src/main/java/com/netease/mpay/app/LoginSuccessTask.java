/*
 * Runnable posted by HandlerAuthCallback that logs and then delivers onLoginSuccess with the
 * stored user to the wrapped callback.
 */
package com.netease.mpay.app;

class LoginSuccessTask implements Runnable {
    final HandlerAuthCallback wrapper;
    final User user;

    LoginSuccessTask(HandlerAuthCallback wrapper, User user) {
        this.wrapper = wrapper;
        this.user = user;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("AuthenticationCallback : onLoginSuccess");
        wrapper.callback.onLoginSuccess(this.user);
    }
}
