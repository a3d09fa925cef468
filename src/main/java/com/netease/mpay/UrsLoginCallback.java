/*
 * Routes each outcome of a stored-account login back to the login page.
 */
package com.netease.mpay;

/** The login page's login of a kept mobile account: in, checked first, or logged in anew. */
class UrsLoginCallback implements LoginTasks.UrsLoginTask.Listener {
    final LoginPage page;
    final LocalStore.LoginEntry loginEntry;

    UrsLoginCallback(LoginPage page, LocalStore.LoginEntry loginEntry) {
        this.page = page;
        this.loginEntry = loginEntry;
    }

    @Override
    public void onSuccess(LocalStore.LoginEntry entry) {
        // The label comes from the page's last login, not from the returned entry.
        page.finishLoggedIn(new LoginResult(page.lastLogin.label, entry.name, entry.token, entry.type, entry.getExtra()));
    }

    @Override
    public void onError(String account) {
        // On error, the page retries with the token of the entry this callback was built with; the
        // argument is not used.
        page.startLoginWithToken(page.new LoginToken(loginEntry.getToken()));
    }

    @Override
    public void onPayment(String account, String ydAccount, int needSms, int needPassword, int needEmail, String ticket) {
        // All verification flags and the ticket are passed through unchanged.
        page.startLoginWithCredentials(account, ydAccount, needSms, needPassword, needEmail, ticket);
    }

    @Override
    public void onWarning(String account) {
        page.startAccountVerify(account);
    }

    @Override
    public void onCancel(String message) {
        // The message is shown with duration 2000, as given to showMessage.
        page.showMessage(message, 2000);
    }
}
