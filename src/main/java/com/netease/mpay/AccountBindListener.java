/*
 * Adapts the account-bind fragment's listener calls onto the MobileLoginController it was built
 * with. Errors and cancellation end the host activity. Quick-login, one-time-password and title
 * events switch the controller's fragment or update its action bar.
 */
package com.netease.mpay;

class AccountBindListener implements login.ui.AccountBindFragment.Listener {
    final MobileLoginController host;

    AccountBindListener(MobileLoginController controller) {
        host = controller;
    }

    @Override
    public void onError() {
        host.finishWithError();
    }

    @Override
    public void onCancel() {
        host.finishCancelled();
    }

    @Override
    public void onQuickLogin(String s) {
        host.showQuickLogin(s);
    }

    @Override
    public void onOtpRequired(String s, boolean b) {
        host.showOtpFragment(s,b);
    }

    @Override
    public void onTitleChanged(String s) {
        host.setActionBarTitle(s);
    }
}
