/*
 * Updates the code request button during the countdown that BindSendCodeCallback starts. Each tick
 * shows the remaining seconds; on finish the timer reference is cleared and the button is enabled
 * again and relabelled.
 */
package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.util.CountdownTimer;
import text.codec.StringDecoder;

class SendCodeCountdown extends CountdownTimer {
    final BindSendCodeCallback outer;

    SendCodeCountdown(BindSendCodeCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onTick() {
        // Adding 500 before dividing by 1000 rounds to the nearest second: 1499 ms shows 1 and
        // 1500 ms shows 2.
        outer.outer.activity.requestVcodeButton.setText((outer.outer.activity.countdownTimer.remainingMillis() + 500L) / 1000L + StringDecoder.decode(""));
    }

    @Override
    public void onFinish() {
        outer.outer.activity.countdownTimer = null;
        outer.outer.activity.requestVcodeButton.setEnabled(true);
        outer.outer.activity.requestVcodeButton.setText(StringDecoder.decode(""));
    }
}
