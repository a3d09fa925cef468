/*
 * Forwards quick-login fragment events to the MobileLoginController. Back pops one stack entry,
 * page and login requests open activities or fragments, and finish or cancel end the host
 * activity.
 */
package com.netease.mpay;

class QuickLoginListener implements login.ui.QuickLoginFragment.Host {
    final MobileLoginController host;

    QuickLoginListener(MobileLoginController controller) {
        host = controller;
    }

    @Override
    public void onBack() {
        // Pops only the top entry, so the previous fragment returns and BackStackListener updates
        // currentFragment.
        host.fragmentManager.popBackStack();
    }

    @Override
    public void onLoginPage(LoginPageHost.LoginPage page) {
        host.openPage(page);
    }

    @Override
    public void onPhoneLogin(String s) {
        host.showPhoneLogin(s);
    }

    @Override
    public void onAccountFragment(String s, int i, int i2, String s2) {
        // Passes forceFreshQuery as true, unlike the default path used from routeByAction.
        host.showAccountFragment(s,i,i2,s2, true);
    }

    @Override
    public void onFinish(String s, String s2, String s3, String s4) {
        host.finishWithResult(s, s2, s3, s4);
    }

    @Override
    public void onCancel() {
        host.finishCancelled();
    }

    @Override
    public void onTitleChanged(String title) {
        host.setActionBarTitle(title);
    }

    @Override
    public void onAccountLogin(String accountName) {
        host.showAccountLogin(accountName);
    }
}
