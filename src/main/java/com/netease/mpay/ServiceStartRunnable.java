/*
 * Runnable that logs, then calls onCancel on the callback held by the given MainThreadCallback.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class ServiceStartRunnable implements Runnable {
    final MainThreadCallback outer;

    ServiceStartRunnable(MainThreadCallback callback) {
       this.outer = callback;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        this.outer.callback.onCancel();
    }
}
