package com.netease.mpay.app;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * When the countdown ends, the button comes back labelled for getting the captcha again.
 */
class CountdownFinishListener implements KeyboardUtils.CountdownTimer.CountdownListener {
    final MobileLoginFragment owner;

    CountdownFinishListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.resetCaptchaButton(true);
    }
}
