/*
 * Mutable result object handed to callbacks. Each setter fills it in place and returns this, so a
 * result can be built and passed on in one expression.
 */
package com.netease.mkeylibcore.core;

public class AsyncResult<E> {

    public long code;

    public E data;
    public Object extra;
    public String message;
    public boolean success;

    public AsyncResult<E> setSuccess(long code, E data) {
        this.code = code;
        this.message = null;
        this.data = data;
        this.success = true;
        return this;
    }

    public AsyncResult<E> setFailure(long code, String message) {
        return setFailureWithExtra(code, message, null);
    }

    /**
     * Both other failure setters end here, so every failure clears data and sets extra, which is
     * null unless given. setSuccess leaves extra as it was.
     */
    public AsyncResult<E> setFailureWithExtra(long code, String message, Object extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
        this.data = null;
        this.success = false;
        return this;
    }

    public AsyncResult<E> setSuccessData(E data) {
        return setSuccess(0L, data);
    }

    public AsyncResult<E> setFailureMessage(String message) {
        return setFailure(65536L, message);
    }
}
