/*
 * Relays events from the mobile login page to MobileLoginFlow. Cancel pops back one page and
 * success ends the activity with the login result. The verify and phone-error cases open the
 * unfreeze and unlock web pages, and rule links open their web page.
 */
package com.netease.mpay.app;

import com.netease.mpay.app.WebLinkListener.WebLinkType;

class MobileLoginCallback implements MobileLoginFragment.MobileLoginCallback {
    final MobileLoginFlow outer;

    MobileLoginCallback(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void onCancel() {
        this.outer.fragmentManager.popBackStack();
    }

    @Override
    public void onOpen(String msg) {
        this.outer.showMessage(msg);
    }

    @Override
    public void onLoginSuccess(String displayName, String deviceId, String userId, String token, String extToken) {
        // No login type comes from this page, so null is passed.
        this.outer.finishWithLogin(null, userId, token, extToken, displayName);
    }

    @Override
    public void onVerifyPhone(String mobile) {
        this.outer.openAccountUnfreeze(mobile);
    }

    @Override
    public void onPhoneError(String mobile) {
        this.outer.openAccountUnlock(mobile);
    }

    @Override
    public void onAction(WebLinkType type) {
        this.outer.openWebLink(type);
    }
}
