/*
 * Handles the reply to a resend request and hides progress first. On failure it shows the message
 * in an alert. On success it starts bindCallback with the activity's countdownMillis and
 * tickMillis and disables getVcodeButton.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class LoginResultCallback implements ApiCallback<String> {
    final ResendClickListener outer;

    LoginResultCallback(ResendClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(AsyncResult<String> result) {
        outer.activity.hideProgress();
        if (!result.success) {
            outer.activity.showAlert(result.message, StringDecoder.decode(""));
        } else {
            outer.activity.bindCallback.start(outer.activity.countdownMillis, outer.activity.tickMillis);
            outer.activity.getVcodeButton.setEnabled(false);
        }
    }
}
