/*
 * Handles an OTP-related request's result for OtpActivity. Only result code 65537 has an effect:
 * it clears the OTP and countdown text, pauses the ticker and shows the activate button. Every
 * other result, success included, is ignored.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.core.AsyncResult;

import callback.ApiCallback;

class OtpResultCallback implements ApiCallback<Long> {

    final OtpActivity activity;

    OtpResultCallback(OtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AsyncResult<Long> result) {
        if (activity.isFinishing()) {
            return;
        }

        if (result.code == 65537L) {
            activity.otpView.setText(StringDecoder.decode(""));

            activity.remainSecondsView.setText("");
            activity.otpRefresher.pause();

            // 提示激活
            activity.activateButton.setVisibility(View.VISIBLE);
        }
    }

}
