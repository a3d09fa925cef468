/*
 * Relays events from the phone-entry page to MobileLoginFlow. Cancel dismisses the whole login,
 * messages open an alert, an unbound number opens the SMS register page and a checked number opens
 * the login page.
 */
package com.netease.mpay.app;

class EnterMobileCallback implements MobileCheckFragment.MobileCheckCallback {
    final MobileLoginFlow outer;

    EnterMobileCallback(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void onCancel() {
        this.outer.dismissLogin();
    }

    @Override
    public void onOpen(String msg) {
        this.outer.showMessage(msg);
    }

    @Override
    public void onPhoneUnbound(String mobile) {
        this.outer.showMobileRegister(mobile);
    }

    @Override
    public void onPhoneChecked(String mobile, boolean isBound) {
        this.outer.showMobileLogin(mobile, isBound);
    }
}
