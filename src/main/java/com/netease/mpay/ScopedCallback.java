/*
 * Keeps the type, subtype and extra it was created with, so a later verify click can reopen the
 * login activity with them. onLogin ends the flow with the account details, and onBack and
 * onCancel take no action.
 */
package com.netease.mpay;

import account.email.SetMobileLoginSuccessFragment;

class ScopedCallback implements SetMobileLoginSuccessFragment.MobileLoginCallback {
    final MobileLoginController owner;
    final int typeValue;
    final int subType;
    final String extra;

    ScopedCallback(MobileLoginController owner, int typeValue, int subType, String extra) {
        this.owner = owner;
        this.typeValue = typeValue;
        this.subType = subType;
        this.extra = extra;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onVerifyClick(String email) {
        // The email is the only value taken from the click event; the other three come from
        // construction.
        this.owner.startLoginActivity(email, this.typeValue, this.subType, this.extra);
    }

    @Override
    public void onLogin(String accountName, String sessionId, String accountId, String token) {
        this.owner.finishWithResult(accountName, sessionId, accountId, token);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTitleChanged(String title) {
        this.owner.setActionBarTitle(title);
    }
}
