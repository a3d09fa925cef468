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
    public void onLoginTypeSelected(LoginPageHost.LoginPage paramLoginPage) {
        this.owner.openPage(paramLoginPage);
    }

    @Override
    public void onReauthRequired(String paramString) {
        this.owner.showAccountLogin(paramString);
    }

    @Override
    public void onAccountFinished(String paramString1, int paramInt1, int paramInt2, String paramString2) {
        this.owner.showAccountFragmentDefault(paramString1, paramInt1, paramInt2, paramString2);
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
