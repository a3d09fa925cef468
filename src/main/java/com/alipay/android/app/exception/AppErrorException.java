package com.alipay.android.app.exception;

public class AppErrorException extends Exception {

    public AppErrorException(Class<?> source, String message) {
        super(source.getSimpleName() + ": " + message);
    }

    /** Logs a failure that the caller recovers from, with the class it happened in. */
    public static void printException(Class<?> source, String message, Throwable error) {
        android.util.Log.w(source.getSimpleName(), message, error);
    }
}
