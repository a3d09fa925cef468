package com.netease.mkeylibcore.activity;

import com.netease.mkeylibcore.util.CountdownTimer;
import text.codec.StringDecoder;

class CountdownTimerCallback extends CountdownTimer {

	final BindSupplementActivity activity;

	CountdownTimerCallback(BindSupplementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onTick() {
		this.activity.resendButton.setText((this.activity.countdown.getRemainingMillis() + 500)
				/ 1000 + StringDecoder.decode(""));
    }

	@Override
    public void onFinish() {
		this.activity.resendButton.setEnabled(true);
		this.activity.resendButton.setText(StringDecoder.decode(""));
    }
}
