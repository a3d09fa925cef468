/*
 * Checked exception for network failures. Beside the usual message and cause it holds an integer
 * error code, which stays 0 until setErrorCode is called.
 */
package com.alipay.android.app.exception;

public class NetErrorException extends Exception {

    private int errorCode;

    public NetErrorException() {
        super();
    }

    public NetErrorException(String message) {
        super(message);
    }

    public NetErrorException(Throwable cause) {
        super(cause);
    }

    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
