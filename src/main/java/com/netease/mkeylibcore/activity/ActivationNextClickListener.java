/*
 * Handles the next button on the activation screen. It reads the typed mobile number and checks it
 * through RetryRequest. If the check passes, it shows progress and asks the activity's api to send
 * an SMS code; the reply goes to BindSendCodeCallback along with the number.
 */
package com.netease.mkeylibcore.activity;

import com.netease.nieapp.R;
import android.view.View;
import android.widget.TextView;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.util.RetryRequest;

class ActivationNextClickListener implements View.OnClickListener {

    final ActivationActivity activity;

    ActivationNextClickListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobileNum = ((TextView) activity.findViewById(R.id.mobile_num)).getText().toString();

        RetryRequest retry = new RetryRequest(StringDecoder.decode(""), true);
        // A failed check shows the validator's message and returns before any request is sent.
        if (!retry.validate(mobileNum)) {
            String error = retry.getErrorMessage();
            activity.showAlert(error, StringDecoder.decode(""));
            return;
        }

        activity.showProgress(StringDecoder.decode(""));

        // When no country is selected, a null country code is passed.
        activity.api.sendSmsCode(mobileNum,
                activity.selectedCountry == null ? null : activity.selectedCountry.code, null, null, new BindSendCodeCallback(
                this, mobileNum));
    }

}
