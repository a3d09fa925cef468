/*
 * Login callback wrapper that moves results onto the given handler's thread. Success and error are
 * each posted as a runnable that later calls the wrapped delegate, so callers can report from any
 * thread.
 */
package com.netease.mpay;

import android.os.Handler;

class PostingResultCallback implements LoginCallback {
    final LoginController controller;
    final Handler handler;
    final LoginCallback delegate;

    PostingResultCallback(LoginController controller_, Handler mainHandler, LoginCallback delegate_) {
        controller = controller_;
        this.handler = mainHandler;
        this.delegate = delegate_;
    }

    @Override
    public void onSuccess(LoginResult result) {
        this.handler.post(new SuccessRunnable(this, result));
    }

    @Override
    public void onError(String error) {
        this.handler.post(new ErrorRunnable(this, error));
    }
}
