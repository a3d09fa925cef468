/*
 * Wraps a parsed server response and decides whether it can be used. A response is valid only when
 * it is non-null, its status equals the expected decoded value and its own validate() returns
 * non-null. Callers check isValid() first, then read getResult() or getErrorMessage().
 */
package com.netease.nieapp.util;

import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.BaseResponse;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import text.codec.StringDecoder;

public final class ModelResult<T extends BaseResponse & ParamChecker.Validatable> {
    private boolean valid;
    private String errorMessage;
    private T result;

    public ModelResult(@Nullable T data) {
        if (data == null) {
            valid = false;
        } else {
            // The null check sends a missing status to the error path, where the server's message
            // is kept for getErrorMessage().
            if (data.status != null && data.status.equals(StringDecoder.decode(""))) {
                result = (T) data.validate();
                if (result == null) {
                    valid = false;
                } else {
                    valid = true;
                }
            } else {
                errorMessage = data.message;
                valid = false;
            }
        }
    }

    @NonNull
    public String getErrorMessage() {
        // An empty or missing message is replaced by the localized format-error text, which is
        // cached in the field for later calls.
        if (errorMessage != null && !errorMessage.equals("")) {
            return errorMessage;
        } else {
            errorMessage = NieApplication.getInstance().getString(R.string.volley_error__data_format_error);
            return errorMessage;
        }
    }

    @NonNull
    public T getResult() {
        return result;
    }

    public boolean isValid() {
        return valid;
    }
}
