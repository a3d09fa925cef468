/*
 * Passes a result to the wrapped callback's onError on the handler thread, and only after that
 * tells the controller to start a session.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class MainThreadSuccess implements Runnable {

    final MainThreadCallback outer;
    final LoginResult result;

    MainThreadSuccess(MainThreadCallback outer0, LoginResult result0) {
        this.outer = outer0;
        this.result = result0;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        this.outer.callback.onError(this.result);
        this.outer.controller.onSessionStart();
    }
}
