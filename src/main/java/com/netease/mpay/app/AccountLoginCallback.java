package com.netease.mpay.app;

/**
 * A kept account's token login: the user goes to the game; a refused token asks for the password.
 */
class AccountLoginCallback {
    final KeptLoginActivity owner;

    AccountLoginCallback(KeptLoginActivity owner) {
        this.owner = owner;
    }

    void onSuccess(User user) {
        owner.callback.onLoginSuccess(user);
        owner.activity.finish();
    }

    void onFailure(String accountName, String message) {
        owner.startUrsLogin(owner.new UrsLoginInfo(accountName, message));
    }
}
