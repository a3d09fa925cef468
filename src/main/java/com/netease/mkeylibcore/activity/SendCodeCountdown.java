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
        outer.outer.activity.sendCodeButton.setText((outer.outer.activity.countdown.remainingMillis() + 500L) / 1000L + StringDecoder.decode(""));
    }

    @Override
    public void onFinish() {
        outer.outer.activity.countdown = null;
        outer.outer.activity.sendCodeButton.setEnabled(true);
        outer.outer.activity.sendCodeButton.setText(StringDecoder.decode(""));
    }
}
