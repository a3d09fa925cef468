/*
 * Main-thread task posted by PostingResultCallback. It logs, then forwards the error string to the
 * wrapped callback's onError.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class ErrorRunnable implements Runnable {

    final PostingResultCallback owner;
    final String error;

    ErrorRunnable(PostingResultCallback owner_, String error_) {
        this.owner = owner_;
        this.error = error_;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        owner.delegate.onError(this.error);
    }
}
