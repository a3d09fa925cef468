/*
 * Checked exception that carries a numeric error code and a message, read back through its
 * getters. The one-argument constructor uses code 65536, the same default as
 * AsyncResult.setFailureMessage.
 */
package com.netease.mkeylibcore.core;

public final class ApiException extends Exception {
    private int errorCode;
    private String errorMessage;

    public ApiException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.errorMessage = message;
    }

    public ApiException(String message) {
        this(65536, message);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
