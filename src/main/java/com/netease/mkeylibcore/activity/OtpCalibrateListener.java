/*
 * Click handler on the OTP screen that opens CalibrateActivity with plain startActivity, so no
 * result or request code comes back.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OtpCalibrateListener implements View.OnClickListener {
    final OtpActivity activity;

    OtpCalibrateListener(OtpActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CalibrateActivity.class);
        this.activity.startActivity(intent);
    }
}
