/*
 * Handles the renewal reply and hides progress first. On success it shows a toast, disables
 * renewButton so it cannot send the request again, and finishes the activity after a delay. On
 * failure it shows the server message.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import text.codec.StringDecoder;

class RenewResultCallback implements ApiCallback<String> {
    final RenewEkeyActivity activity;

    RenewResultCallback(RenewEkeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AsyncResult<String> result) {
        activity.hideProgress();
        if (result.success) {
            activity.showToast(StringDecoder.decode(""), false);
            activity.renewButton.setEnabled(false);
            activity.finishDelayed();
        } else {
            activity.showAlert(result.message, StringDecoder.decode(""));
        }
    }
}
