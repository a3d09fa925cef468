/*
 * Wraps a ResultCallback so that each onResult call is posted to the given Handler as an
 * ErrorDispatch, which delivers the code on that Handler's thread instead of the caller's thread.
 */
package com.netease.mpay.launcher;

import android.os.Handler;

import com.netease.mpay.ResultCallback;

class HandlerErrorCallback implements ResultCallback {

    final LoginLauncher outer;

    final Handler handler;

    final ResultCallback callback;

    HandlerErrorCallback(LoginLauncher outer, Handler handler, ResultCallback callback) {
        this.outer = outer;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(int code) {
        handler.post(new ErrorDispatch(this, code));
    }

}
