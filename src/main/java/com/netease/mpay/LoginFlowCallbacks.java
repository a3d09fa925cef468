/*
 * Adapts the SMS/password login fragment's events onto MobileLoginController. Each event turns
 * into one controller call, with no state of its own apart from the owner.
 */
package com.netease.mpay;

import login.ui.SmsPasswordLoginFragment;

class LoginFlowCallbacks implements SmsPasswordLoginFragment.LoginCallback {
    final MobileLoginController owner;

    LoginFlowCallbacks(MobileLoginController owner) {
        this.owner = owner;
    }

    public void onBack() {
        // Goes back by popping the controller's fragment back stack instead of leaving the
        // activity.
        this.owner.fragmentManager.popBackStack();
    }

    @Override
    public void onLoginTypeSelected(LoginPageHost.LoginPage page) {
        this.owner.openPage(page);
    }

    @Override
    public void onReauthRequired(String username) {
        this.owner.showAccountLogin(username);
    }

    @Override
    public void onLoginFinished(String username, String account, int requestCode, int days, int resultCode, String extra) {
        // A nonzero request code goes to the verify step with the username. Zero opens the account
        // page with the account instead; days, resultCode and extra are passed on in both cases.
        if (0 != requestCode) {
            this.owner.showVerifyFragment(username, requestCode, days, resultCode, extra);
        } else {
            this.owner.showAccountFragmentDefault(account, days, resultCode, extra);
        }
    }

    @Override
    public void onVerifyRequired(String displayName, String sessionLabel, String userId, String token) {
        // Ends the flow with the display name, session label, user id and token rather than
        // opening another page.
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
    public void onRebindRequired(String username) {
        this.owner.showPhoneLogin(username);
    }
}
