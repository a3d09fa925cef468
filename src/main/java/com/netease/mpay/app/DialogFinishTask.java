/*
 * Runnable that HandlerAuthCallback posts to deliver onDialogFinish to the wrapped callback, after
 * a debug log line.
 */
package com.netease.mpay.app;

class DialogFinishTask implements Runnable {
    final HandlerAuthCallback wrapper;

    DialogFinishTask(HandlerAuthCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        DebugLog.logIfDebug("AuthenticationCallback : onDialogFinish");
        wrapper.callback.onDialogFinish();
    }
}
