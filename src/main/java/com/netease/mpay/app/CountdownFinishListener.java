/*
 * Restores the get-captcha button with its get-again label when the login fragment's SMS countdown
 * finishes.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;

class CountdownFinishListener implements ViewUtils.CountdownHelper.FinishCallback {
    final MobileLoginFragment owner;

    CountdownFinishListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.resetCaptchaButton(true);
    }
}
