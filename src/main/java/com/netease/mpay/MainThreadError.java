/*
 * Runs on the handler thread for a message event: it logs, clears the controller's cookies and
 * state, and then hands the message to the wrapped callback.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class MainThreadError implements Runnable {

    final MainThreadCallback outer;
    final String message;

    MainThreadError(MainThreadCallback outer0, String message0) {
        this.outer = outer0;
        this.message = message0;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        this.outer.controller.clearCookiesAndState();
        this.outer.callback.onMessage(this.message);
    }
}
