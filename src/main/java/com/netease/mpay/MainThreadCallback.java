/*
 * Forwards each PageCallback event to the wrapped callback on the Handler's thread. Each event
 * posts a new Runnable that keeps a reference to this wrapper and to the event's argument. Those
 * tasks read controller and callback back through the wrapper when they run. Some of them also
 * call the controller before or after delivering the event.
 */
package com.netease.mpay;

import android.os.Handler;

class MainThreadCallback implements PageCallback {

    final LoginController controller;
    final PageCallback callback;
    final Handler handler;

    MainThreadCallback(LoginController controller0, Handler handler0, PageCallback callback0) {
        this.controller = controller0;
        this.handler = handler0;
        this.callback = callback0;
    }

    @Override
    public void onBack() {
        this.handler.post(new MainThreadStart(this));
    }

    @Override
    public void onError(LoginResult result) {
        // An error result is carried by MainThreadSuccess, which calls callback.onError and then
        // controller.onSessionStart.
        this.handler.post(new MainThreadSuccess(this, result));
    }

    @Override
    public void onMessage(String message) {
        this.handler.post(new MainThreadError(this, message));
    }

    @Override
    public void onCancel() {
        this.handler.post(new ServiceStartRunnable(this));
    }

    @Override
    public void onSuccess(LoginResult result) {
        this.handler.post(new MainThreadFinish(this, result));
    }

}
