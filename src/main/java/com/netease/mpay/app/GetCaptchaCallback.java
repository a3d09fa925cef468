package com.netease.mpay.app;

import com.netease.mpay.app.widget.R;

/**
 * Forwards SMS-send outcomes to the fragment. The phone callbacks pass the fragment's phoneNumber,
 * not the value given.
 */
class GetCaptchaCallback implements SmsSendTask.SmsCallback {
    final GetCaptchaClick owner;

    GetCaptchaCallback(GetCaptchaClick owner) {
        this.owner = owner;
    }

    @Override
    public void onSendSuccess() {
        owner.owner.callback.onOpen(owner.owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onVerifyPhone(String ursAccount) {
        owner.owner.callback.onVerifyPhone(owner.owner.phoneNumber);
    }

    @Override
    public void onPhoneError(String phone) {
        owner.owner.callback.onPhoneError(owner.owner.phoneNumber);
    }

    @Override
    public void onError(String msg) {
        owner.owner.callback.onOpen(msg);
        // The button returns in its "get again" form so the user can retry.
        owner.owner.resetCaptchaButton(true);
    }

    @Override
    public void onUploadSms(String ursAccount, String phone, String code) {
        owner.owner.showSmsConfirm(ursAccount, phone, code);
    }
}
