/*
 * Click handler on the OTP screen that opens ViewEkeySnActivity for a result with request code 2,
 * the same code the settings screen uses.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OtpViewEkeySnListener implements View.OnClickListener {
    final OtpActivity activity;

    OtpViewEkeySnListener(OtpActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ViewEkeySnActivity.class);
        this.activity.startActivityForResult(intent, 2);
    }
}
