package com.alipay.android.app.exception;

public class AppErrorException extends Exception {

    public AppErrorException(Class<?> source, String message) {
        super(source.getSimpleName() + ": " + message);
    }
}
