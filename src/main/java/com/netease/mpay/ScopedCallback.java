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
    public void onVerifyClick(String paramString) {
        this.owner.startLoginActivity(paramString, this.typeValue, this.subType, this.extra);
    }

    @Override
    public void onLogin(String paramString1, String paramString2, String paramString3, String paramString4) {
        this.owner.finishWithResult(paramString1, paramString2, paramString3, paramString4);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTitleChanged(String paramString) {
        this.owner.setActionBarTitle(paramString);
    }
}
