/*
 * Click handler on the OTP screen that starts ActivationActivity for a result with request code 0,
 * which comes back in onActivityResult.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OtpActivationListener implements View.OnClickListener {
    final OtpActivity activity;

    OtpActivationListener(OtpActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivationActivity.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
