/*
 * Confirm button handler that shows progress and asks the api to confirm the QR login with the
 * activity's loginToken, deviceName and clientIp. QrLoginConfirmCallback hides the progress when
 * the reply arrives.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import text.codec.StringDecoder;

class QrLoginConfirmClickListener implements View.OnClickListener {

    final QrCodeLoginConfirmActivity activity;

    QrLoginConfirmClickListener(QrCodeLoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showProgress(StringDecoder.decode(""));

        activity.api.confirmQrCodeLogin(activity.loginToken, activity.deviceName, activity.clientIp, new QrLoginConfirmCallback(this));
    }

}
