/*
 * Handles the reply to the ekey recovery request and hides progress first. On failure it shows the
 * server message in an alert. On success it shows a toast and then finishes the activity after one
 * second.
 */
package com.netease.mkeylibcore.activity;

import android.text.format.DateUtils;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class RecoverCodeCallback implements ApiCallback<String> {
    final RecoverSendCodeListener outer;

    RecoverCodeCallback(RecoverSendCodeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(AsyncResult<String> result) {
        outer.activity.hideProgress();
        if (!result.success) {
            outer.activity.showAlert(result.message, StringDecoder.decode(""));
        } else {
            outer.activity.showToast(StringDecoder.decode(""), false);
            outer.activity.finishDelayed(DateUtils.SECOND_IN_MILLIS);
        }
    }
}
