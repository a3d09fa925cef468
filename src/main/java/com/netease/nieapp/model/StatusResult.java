/*
 * Response checked only through its inherited status and message. A null or empty status rejects
 * it by returning null; otherwise a null message is replaced.
 */
package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class StatusResult extends BaseResponse implements ParamChecker.Validatable {

    @Override
    public Object validate() {
        return sanitize();
    }

    public StatusResult sanitize() {
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        // Readers of an accepted result never see a null message.
        if (message == null) {
            message = "";
        }

        return this;
    }
}
