/*
 * Countdown end handler: once the countdown finishes, it calls the owning page's
 * updateCaptchaButton with true, as SmsLoginListener does after a failed send.
 */
package login.ui;

import com.netease.mpay.widget.ViewUtils.CountdownHelper;

class CaptchaCountdownCallback implements CountdownHelper.FinishCallback {
    final SmsPasswordLoginFragment owner;

    CaptchaCountdownCallback(SmsPasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.updateCaptchaButton(true);
    }
}
