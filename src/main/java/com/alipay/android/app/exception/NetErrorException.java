package com.alipay.android.app.exception;

public class NetErrorException extends Exception {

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
}
