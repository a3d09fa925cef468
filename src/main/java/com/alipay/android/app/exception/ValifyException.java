/*
 * Checked exception that carries only a message about a failed check.
 */
package com.alipay.android.app.exception;

public class ValifyException extends Exception {

    public ValifyException(String message) {
        super(message);
    }
}
