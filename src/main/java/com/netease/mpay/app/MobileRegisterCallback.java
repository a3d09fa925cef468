/*
 * Relays events from the SMS register page to MobileLoginFlow. Cancel pops back one page and
 * success finishes with the login result, including its login type. Failure opens the unfreeze
 * page, retry opens the unlock page and rule links open web pages.
 */
package com.netease.mpay.app;

import com.netease.mpay.app.WebLinkListener.WebLinkType;

class MobileRegisterCallback implements SmsLoginFragment.SmsLoginListener {
    final MobileLoginFlow outer;

    MobileRegisterCallback(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void onCancel() {
        this.outer.fragmentManager.popBackStack();
    }

    @Override
    public void onFailure(String mobile) {
        this.outer.openAccountUnfreeze(mobile);
    }

    @Override
    public void onSuccess(String userId, String token, String extToken, String displayName, String loginType) {
        this.outer.finishWithLogin(loginType, userId, token, extToken, displayName);
    }

    @Override
    public void onOpen(String msg) {
        this.outer.showMessage(msg);
    }

    @Override
    public void onRetry(String mobile) {
        this.outer.openAccountUnlock(mobile);
    }

    @Override
    public void onRuleClicked(WebLinkType type) {
        this.outer.openWebLink(type);
    }
}
