/*
 * Forwards each VerifyFlow outcome to the owner's listener. Errors become titles, and a restricted
 * or invalid account asks for reauth or rebind with the owner's number, dropping the server
 * message. onVerified is passed on as onVerifyRequired, and onVerifyResult as onLoginFinished with
 * the owner's number in front.
 */
package login.ui;

/** Hands the outcome of an SMS-code login to the SMS/password page's host. */
class VerifyCallback implements VerifyFlow.VerifyListener {
    final SmsPasswordLoginFragment owner;

    VerifyCallback(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountInvalid(String message) {
        owner.listener.onRebindRequired(owner.mobile);
    }

    @Override
    public void onVerified(String account, String token, String uid, String extra) {
        owner.listener.onVerifyRequired(account, token, uid, extra);
    }

    @Override
    public void onVerifyResult(String account, int needSms, int needPassword, int needEmail, String token) {
        owner.listener.onLoginFinished(owner.mobile, account, needSms, needPassword, needEmail, token);
    }

    @Override
    public void onAccountRestricted(String message) {
        owner.listener.onReauthRequired(owner.mobile);
    }

    @Override
    public void onError(String message) {
        owner.listener.onTitleChanged(message);
    }
}
