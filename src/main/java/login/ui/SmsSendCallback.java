/*
 * Turns SMS send outcomes into calls on the verify fragment's login callback. Success and errors
 * change the title, restricted and invalid results hand over the account key, and a captcha
 * request goes back to the fragment.
 */
package login.ui;

import com.netease.mpay.widget.ResourceIds;

class SmsSendCallback implements SmsFlow.SmsListener {
    SmsSendCallback(VerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSendSuccess() {
        owner.loginCallback.onTitleChanged(owner.context.getString(ResourceIds.StringIds.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onAccountRestricted(String message) {
        owner.loginCallback.onReauthRequired(owner.accountKey);
    }

    @Override
    public void onError(String message) {
        owner.loginCallback.onTitleChanged(message);
        // Only the error path resets the fragment's state, and it does so after the message is
        // shown.
        owner.resetState();
    }

    @Override
    public void onAccountInvalid(String message) {
        owner.loginCallback.onRebindRequired(owner.accountKey);
    }

    @Override
    public void onCaptchaRequired(String account, String token, String url) {
        owner.showCaptcha(account, token, url);
    }

    final VerifyFragment owner;
}
