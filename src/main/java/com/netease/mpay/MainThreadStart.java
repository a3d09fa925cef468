/*
 * Relays a back event to the wrapped callback on the handler thread after logging.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class MainThreadStart implements Runnable {

    final MainThreadCallback outer;

    MainThreadStart(MainThreadCallback outer0) {
        this.outer = outer0;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        this.outer.callback.onBack();
    }
}
