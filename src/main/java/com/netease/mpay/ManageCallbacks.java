/*
 * Routes VerifyFragment events to MobileLoginController, one controller call per event. It mirrors
 * LoginFlowCallbacks and adds onError, which ends through finishWithError.
 */
package com.netease.mpay;


class ManageCallbacks implements login.ui.VerifyFragment.Callback {
    final MobileLoginController owner;

    ManageCallbacks(MobileLoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
        this.owner.finishWithError();
    }

    @Override
    public void onLoginTypeSelected(LoginPageHost.LoginPage page) {
        this.owner.openPage(page);
    }

    @Override
    public void onReauthRequired(String account) {
        this.owner.showAccountLogin(account);
    }

    @Override
    public void onAccountFinished(String account, int needSms, int needPassword, String token) {
        // The two ints and the token go straight into showAccountFragmentDefault in the order they
        // arrive.
        this.owner.showAccountFragmentDefault(account, needSms, needPassword, token);
    }

    @Override
    public void onVerifyRequired(String displayName, String sessionLabel, String userId, String token) {
        // Ends the flow with the four values, the same way LoginFlowCallbacks does.
        this.owner.finishWithResult(displayName, sessionLabel, userId, token);
    }

    @Override
    public void onCancel() {
        this.owner.finishCancelled();
    }

    @Override
    public void onTitleChanged(String title) {
        this.owner.setActionBarTitle(title);
    }

    @Override
    public void onRebindRequired(String account) {
        this.owner.showPhoneLogin(account);
    }
}
