/*
 * Handles the unbind reply and hides progress before either branch. On success it shows a toast
 * and finishes the activity one second later. On failure it shows the server's message in an alert
 * and leaves the screen open.
 */
package com.netease.mkeylibcore.activity;

import android.text.format.DateUtils;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class UnbindResultCallback implements ApiCallback<String> {
    final UnbindClickListener outer;

    UnbindResultCallback(UnbindClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(AsyncResult<String> result) {
        outer.activity.hideProgress();
        if (result.success) {
            outer.activity.showToast(StringDecoder.decode(""), false);
            outer.activity.finishDelayed(DateUtils.SECOND_IN_MILLIS);
        } else {
            outer.activity.showAlert(result.message, StringDecoder.decode(""));
        }
    }
}
