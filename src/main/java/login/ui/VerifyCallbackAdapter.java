package login.ui;

class VerifyCallbackAdapter implements VerifyFlow.VerifyListener {
    VerifyCallbackAdapter(LoginController.ControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAccountInvalid(String message) {
        callback.owner.loginCallback.handleInvalidAccount(callback.owner.accountKey);
    }

    @Override
    public void onVerified(String account, String token, String uid, String extra) {
        callback.owner.loginCallback.handleVerified(account, token, uid, extra);
    }

    @Override
    public void onVerifyResult(String message, int code, int subCode, String extra) {
        callback.owner.loginCallback.handleVerifyResult(message, code, subCode, extra);
    }

    @Override
    public void onAccountRestricted(String message) {
        callback.owner.loginCallback.handleRestrictedAccount(callback.owner.accountKey);
    }

    @Override
    public void onError(String message) {
        callback.owner.loginCallback.showMessage(message);
    }

    final LoginController.ControllerCallback callback;
}
