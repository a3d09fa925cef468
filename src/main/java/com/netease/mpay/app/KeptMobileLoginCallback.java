package com.netease.mpay.app;

/**
 * How a kept mobile account's token login ends: the user goes to the game, or the matching
 * mobile screen opens (frozen, locked, verification) or the message is shown.
 */
class KeptMobileLoginCallback implements LoginTask.LoginTaskCallback {
    final KeptLoginActivity owner;

    KeptMobileLoginCallback(KeptLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AccountStore.AccountRecord account) {
        owner.callback.onLoginSuccess(new User(owner.loginConfig.deviceId, owner.loginConfig.udid, account.userId,
                account.token, account.extAccessToken, 7, null));
        owner.activity.finish();
    }

    @Override
    public void onLoginError(String mobile) {
        owner.startFrozenNotice(mobile);
    }

    @Override
    public void onAccountRedirect(String mobile, String ssn, int state, int ursState, int bindState, String bindUserId) {
        owner.startSecurityVerify(mobile, ssn, 1, 0, 0, null);
    }

    @Override
    public void onReauth(String mobile) {
        owner.startLockedNotice(mobile);
    }

    @Override
    public void onMessage(String message) {
        owner.showMessage(message, 0);
    }
}
