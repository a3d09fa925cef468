/*
 * Handles the get-captcha click: it switches the fragment to its countdown, then starts an
 * SmsSendTask for the fragment's account and phone, with GetCaptchaCallback receiving the outcome.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class GetCaptchaClick extends ViewUtils.SafeClickListener {
    final MobileLoginFragment owner;

    GetCaptchaClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.showCountdown();
        new SmsSendTask(owner.activity, owner.accountName, owner.phoneNumber,
                new GetCaptchaCallback(this)).execute();
    }
}
