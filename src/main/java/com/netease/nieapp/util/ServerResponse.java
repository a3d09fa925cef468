/*
 * Wraps a decoded server reply. The constructor marks success only when the reply is non-null, its
 * status is "ok" and validate() returns non-null, and it keeps that validated object as data. On a
 * status other than "ok" it keeps the server's message, which getErrorMessage returns ahead of any
 * default.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.R;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.BaseModel;

public final class ServerResponse<T extends BaseModel & ParamChecker.Validatable> {
    private boolean success;
    private T data;
    private String errorMessage;

    public ServerResponse(T response) {
        if (response == null) {
            success = false;
            AppLogger.logWarning("Server response is null");
            return;
        }

        if (response.status == null || !isOkStatus(response.status)) {
            AppLogger.logWarning("Server response("
                    + response.getClass().toString() + ") is not ok: "
                    + new JsonHelper().toJson(response));
            this.errorMessage = response.message;
            success = false;
        } else {
            // validate's result is cast to T without a check; a null result marks the reply as
            // invalid.
            data = (T) response.validate();
            if (data == null) {
                AppLogger.logWarning("Server response("
                        + response.getClass().toString()
                        + ") is not valid: "
                        + new JsonHelper().toJson(response));
                success = false;
            } else {
                success = true;
            }
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage(String defaultErrorMessage) {
        String errorMessage;
        // Example: with no server message, getErrorMessage(null) loads the data-format error
        // string and stores it, so a later getErrorMessage("x") returns that stored string, not
        // "x". A non-null default is returned without being stored.
        if (this.errorMessage == null || this.errorMessage.equals("")) {
            if (defaultErrorMessage == null) {
                defaultErrorMessage = NieApplication.getInstance().getString(
                        R.string.network_error__data_format_error);
                this.errorMessage = defaultErrorMessage;
            }
            errorMessage = defaultErrorMessage;
        } else {
            errorMessage = this.errorMessage;
        }
        return errorMessage;
    }

    public String getErrorMessage() {
        return getErrorMessage(null);
    }

    public boolean isOkStatus(String status) {
        return "ok".equals(status);
    }
}
