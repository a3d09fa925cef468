/*
 * Callback through which connection errors are reported, with a category and the error text.
 */
package com.netease.pigeon.connection;

public interface ConnectionErrorListener {

    static enum ErrorType {
        socket,
        even_not_authenticate,
        other
    }

    void onError(ErrorType type, String error);

}
