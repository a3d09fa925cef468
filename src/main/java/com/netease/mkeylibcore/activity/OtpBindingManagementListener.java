/*
 * Click handler on the OTP screen that starts BindingManagementActivity for a result with request
 * code 1, so its result can be told apart.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class OtpBindingManagementListener implements View.OnClickListener {
    final OtpActivity activity;

    OtpBindingManagementListener(OtpActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, BindingManagementActivity.class);
        this.activity.startActivityForResult(intent, 1);
    }
}
