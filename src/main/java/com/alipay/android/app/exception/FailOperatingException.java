/*
 * Checked exception that carries only a message, for a failed operation.
 */
package com.alipay.android.app.exception;

public class FailOperatingException extends Exception {

    public FailOperatingException(String message) {
        super(message);
    }
}
