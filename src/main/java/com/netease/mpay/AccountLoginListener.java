package com.netease.mpay;

class AccountLoginListener implements login.ui.AccountStatusFragment.StatusHost {
    final MobileLoginController host;

    AccountLoginListener(MobileLoginController controller) {
        host = controller;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onAction(LoginCallback2.LoginPage page) {
        host.openPage(page);
    }

    @Override
    public void onCancel() {
        host.finishCancelled();
    }

    @Override
    public void onTitleChanged(String title) {
        host.setActionBarTitle(title);
    }
}
