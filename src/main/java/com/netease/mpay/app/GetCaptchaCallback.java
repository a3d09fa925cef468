/*
 * Routes SmsSendTask outcomes to the login fragment reached through GetCaptchaClick.owner; the
 * phone-based outcomes pass the fragment's phoneNumber, not the task's argument.
 */
package com.netease.mpay.app;

import com.netease.mpay.app.widget.R;

class GetCaptchaCallback implements SmsSendTask.SmsCallback {
    final GetCaptchaClick owner;

    GetCaptchaCallback(GetCaptchaClick owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.owner.callback.onOpen(owner.owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onSmsSent(String ursAccount) {
        owner.owner.callback.onVerifyPhone(owner.owner.phoneNumber);
    }

    @Override
    public void onRateLimited(String phone) {
        owner.owner.callback.onPhoneError(owner.owner.phoneNumber);
    }

    @Override
    public void onError(String msg) {
        owner.owner.callback.onOpen(msg);
        // Restores the captcha button with its get-again label so the user can retry after the
        // error.
        owner.owner.resetCaptchaButton(true);
    }

    @Override
    public void onCaptchaRequired(String ursAccount, String phone, String code) {
        // showSmsConfirm stops the countdown and asks the user to send the code by SMS.
        owner.owner.showSmsConfirm(ursAccount, phone, code);
    }
}
