package login.ui;

/** Hands the answer to an SMS code request back to the SMS/password page. */
class SmsLoginListener implements SmsLoginTask.Listener {
    final SmsPasswordLoginFragment owner;

    SmsLoginListener(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSent(String message) {
        owner.listener.onTitleChanged(message);
    }

    @Override
    public void onUplinkRequired(String code, String number) {
        owner.updateCaptchaButton(true);
        owner.listener.onTitleChanged(String.format(owner.resources.getString(
                com.netease.mpay.widget.ResourceIds.StringIds.netease_mpay__login_mobile_login_sms_guide), code, number));
    }

    @Override
    public void onError(String message) {
        owner.updateCaptchaButton(true);
        owner.listener.onTitleChanged(message);
    }
}
