/*
 * Checked exception that carries only a message about unzipping.
 */
package com.alipay.android.app.exception;

public class UnZipException extends Exception {

    public UnZipException(String message) {
        super(message);
    }
}
