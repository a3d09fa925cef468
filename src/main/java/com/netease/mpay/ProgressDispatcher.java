/*
 * Forwards integer results to the delegate by posting a ProgressRunnable on the handler. onResult
 * returns at once, and the delegate runs on the handler's thread.
 */
package com.netease.mpay;

import android.os.Handler;

class ProgressDispatcher implements ResultCallback {
    final LoginController controller;
    final Handler handler;
    final ResultCallback delegate;

    ProgressDispatcher(LoginController controller_, Handler handler_, ResultCallback delegate_) {
        this.controller = controller_;
        this.handler = handler_;
        this.delegate = delegate_;
    }

    @Override
    public void onResult(int i) {
        handler.post(new ProgressRunnable(this, i));
    }
}
