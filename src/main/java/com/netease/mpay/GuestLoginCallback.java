/*
 * On success it wraps the guest login's udid, user id, token and login type, with no extra, and
 * ends the page logged in; on failure it shows the error with duration 2000.
 */
package com.netease.mpay;

/** The guest login of the login page. */
class GuestLoginCallback implements LoginHelper.LoginCallback {
    final LoginPage page;

    GuestLoginCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(ServerApi.GuestLoginResult result) {
        page.finishLoggedIn(new LoginResult(result.udid, result.userId, result.token, result.loginType, null));
    }

    @Override
    public void onFailure(String error) {
        page.showMessage(error, 2000);
    }
}
