package com.netease.mpay;

/** The login page's login of a kept account with its stored token. */
class LoginResultCallback implements LoginTask.LoginListener {
    final LoginPage page;

    LoginResultCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onLoginSuccess(ServerApi.AccountInfo info) {
        page.finishLoggedIn(new LoginResult(page.lastLogin.label, info.userId, info.token, info.loginType, info.extra));
    }

    @Override
    public void onLoginFailure(String msg) {
        page.showMessage(msg, 2000);
    }
}
