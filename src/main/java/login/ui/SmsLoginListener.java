/*
 * Turns each SMS-send outcome into a call on the owner's listener. Success and errors become
 * titles; a restricted account asks for reauth and an invalid one for rebind, both with the
 * owner's number. After an error or a required SMS it first calls updateCaptchaButton with true.
 */
package login.ui;

import com.netease.mpay.widget.ResourceIds;

/** Hands the answer to an SMS code request back to the SMS/password page. */
class SmsLoginListener implements SmsFlow.SmsListener {
    final SmsPasswordLoginFragment owner;

    SmsLoginListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSendSuccess() {
        owner.listener.onTitleChanged(owner.resources.getString(ResourceIds.StringIds.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onAccountRestricted(String message) {
        owner.listener.onReauthRequired(owner.mobile);
    }

    @Override
    public void onError(String message) {
        owner.updateCaptchaButton(true);
        owner.listener.onTitleChanged(message);
    }

    @Override
    public void onAccountInvalid(String message) {
        owner.listener.onRebindRequired(owner.mobile);
    }

    @Override
    public void onCaptchaRequired(String account, String code, String number) {
        owner.updateCaptchaButton(true);
        // The guide string gets the code first and the number second.
        owner.listener.onTitleChanged(String.format(owner.resources.getString(
                ResourceIds.StringIds.netease_mpay__login_mobile_login_sms_guide), code, number));
    }
}
