/*
 * Delivers a success result to the wrapped callback on the handler thread, then records the
 * result's uid as the session id, or null when the result itself is null.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class MainThreadFinish implements Runnable {

    final LoginResult result;
    final MainThreadCallback outer;

    MainThreadFinish(MainThreadCallback outer0, LoginResult result0) {
        this.outer = outer0;
        this.result = result0;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        this.outer.callback.onSuccess(this.result);
        SessionTimer.recordSessionId(this.result == null ? null : this.result.uid);
    }
}
