/*
 * Forwards login results to a LoginCallback. Success builds an ExtendedUserInfo from the owning
 * task's session label and the account fields, with a null final argument. Failure passes the
 * message through.
 */
package com.netease.mpay;

class ProxyLoginCallback implements LoginTask.LoginListener {

    final LoginTask owner;
    final LoginCallback listener;

    ProxyLoginCallback(LoginTask owner, LoginCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(ServerApi.AccountInfo info) {
        ExtendedUserInfo user = new ExtendedUserInfo(owner.session.label, info.userId, info.token
                , info.loginType, info.extra, null);
        listener.onSuccess(user);
    }

    @Override
    public void onLoginFailure(String msg) {
        listener.onError(msg);
    }
}
