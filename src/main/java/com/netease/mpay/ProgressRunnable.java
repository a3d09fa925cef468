/*
 * Runnable carrying one integer result. When run on the dispatcher's handler, it passes the value
 * to the dispatcher's delegate.
 */
package com.netease.mpay;

class ProgressRunnable implements Runnable {
    final ProgressDispatcher dispatcher;
    final int i;

    ProgressRunnable(ProgressDispatcher dispatcher_, int i_) {
        this.dispatcher = dispatcher_;
        this.i = i_;
    }

    @Override
    public void run() {
        dispatcher.delegate.onResult(this.i);
    }
}
