package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

class GetCaptchaClick extends KeyboardUtils.SafeClickListener {
    final MobileLoginFragment owner;

    GetCaptchaClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        // The countdown starts before the send task, so the button is hidden while the request is
        // in flight.
        owner.showCountdown();
        new SmsSendTask(owner.activity, owner.accountName, owner.phoneNumber,
                new GetCaptchaCallback(this)).execute();
    }
}
