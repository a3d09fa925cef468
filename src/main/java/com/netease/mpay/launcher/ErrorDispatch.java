/*
 * Runnable that, when run, passes the stored result code to the owning HandlerErrorCallback's
 * wrapped callback.
 */
package com.netease.mpay.launcher;

class ErrorDispatch implements Runnable {

    final HandlerErrorCallback owner;
    final int code;

    ErrorDispatch(HandlerErrorCallback owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        owner.callback.onResult(code);
    }
}
