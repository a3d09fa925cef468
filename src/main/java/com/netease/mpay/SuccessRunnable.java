/*
 * Main-thread task posted by PostingResultCallback. It logs, delivers the login result to the
 * wrapped callback, and only then tells the controller a session has started.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class SuccessRunnable implements Runnable {

    final PostingResultCallback owner;
    final LoginResult result;

    SuccessRunnable(PostingResultCallback owner_, LoginResult result_) {
        this.owner = owner_;
        this.result = result_;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder.decode(""));
        owner.delegate.onSuccess(this.result);
        owner.controller.onSessionStart();
    }
}
