package com.netease.mpay;

import login.ui.SmsPasswordLoginFragment;

class LoginFlowCallbacks implements SmsPasswordLoginFragment.LoginCallback {
    final MobileLoginController owner;

    LoginFlowCallbacks(MobileLoginController owner) {
        this.owner = owner;
    }

    public void onBack() {
        this.owner.fragmentManager.popBackStack();
    }

    @Override
    public void onLoginTypeSelected(LoginPageHost.LoginPage paramLoginPage) {
        this.owner.openPage(paramLoginPage);
    }

    @Override
    public void onReauthRequired(String paramString) {
        this.owner.showAccountLogin(paramString);
    }

    @Override
    public void onLoginFinished(String paramString1, String paramString2, int requestCode, int days, int resultCode, String extra) {
        if (0 != requestCode) {
            this.owner.showVerifyFragment(paramString1, requestCode, days, resultCode, extra);
        } else {
            this.owner.showAccountFragmentDefault(paramString2, days, resultCode, extra);
        }
    }

    @Override
    public void onVerifyRequired(String paramString1, String paramString2, String paramString3, String paramString4) {
        this.owner.finishWithResult(paramString1, paramString2, paramString3, paramString4);
    }

    @Override
    public void onCancel() {
        this.owner.finishCancelled();
    }

    @Override
    public void onTitleChanged(String paramString) {
        this.owner.setActionBarTitle(paramString);
    }

    @Override
    public void onRebindRequired(String paramString) {
        this.owner.showPhoneLogin(paramString);
    }
}
