/*
 * Relays verification outcomes to the login callback of the verify fragment, reached through the
 * controller callback's owner. Each listener method makes exactly one callback call.
 */
package login.ui;

class VerifyCallbackAdapter implements VerifyFlow.VerifyListener {
    VerifyCallbackAdapter(VerifyFragment.ControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAccountInvalid(String message) {
        // Invalid and restricted results differ only in which callback receives the account key;
        // the message is not forwarded.
        callback.owner.loginCallback.onRebindRequired(callback.owner.accountKey);
    }

    @Override
    public void onVerified(String account, String token, String uid, String extra) {
        callback.owner.loginCallback.onVerifyRequired(account, token, uid, extra);
    }

    @Override
    public void onVerifyResult(String account, int needSms, int needPassword, int needEmail, String token) {
        callback.owner.loginCallback.onAccountFinished(account, needSms, needPassword, token);
    }

    @Override
    public void onAccountRestricted(String message) {
        callback.owner.loginCallback.onReauthRequired(callback.owner.accountKey);
    }

    @Override
    public void onError(String message) {
        // Unlike the SMS listener's error path, no state is reset here; only the title changes.
        callback.owner.loginCallback.onTitleChanged(message);
    }

    final VerifyFragment.ControllerCallback callback;
}
