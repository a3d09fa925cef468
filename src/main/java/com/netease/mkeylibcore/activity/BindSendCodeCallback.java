/*
 * Handles the reply to a verification code request, hiding progress first. On failure it shows the
 * message in an alert. On success it disables the request button, starts a one-minute countdown
 * that ticks each second, and stores the returned label pair and this callback's number on the
 * activity.
 */
package com.netease.mkeylibcore.activity;

import android.text.format.DateUtils;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.LabelPair;
import text.codec.StringDecoder;

class BindSendCodeCallback implements ApiCallback<LabelPair> {
    final ActivationNextClickListener outer;
    /**
     * The number the code was sent to; it is saved as the activity's phone only on success.
     */
    final String code;

    BindSendCodeCallback(ActivationNextClickListener outer, String code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void onResult(AsyncResult<LabelPair> result) {
        outer.activity.hideProgress();
        if (!result.success) {
            outer.activity.showAlert(result.message, StringDecoder.decode(""));
        } else {
            outer.activity.showToast(StringDecoder.decode(""), false);
            outer.activity.requestVcodeButton.setEnabled(false);
            // The timer is kept on the activity because SendCodeCountdown reads countdownTimer for
            // the remaining time and clears it on finish.
            outer.activity.countdownTimer = new SendCodeCountdown(this).start(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
            outer.activity.accountPair = result.data;
            outer.activity.phone = code;
        }
    }
}
