/*
 * Click handler on the OTP screen that opens QrCodeScanActivity with plain startActivity, so the
 * OTP screen gets no result back from it.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OtpQrCodeScanListener implements View.OnClickListener {
    final OtpActivity activity;

    OtpQrCodeScanListener(OtpActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, QrCodeScanActivity.class);
        this.activity.startActivity(intent);
    }
}
