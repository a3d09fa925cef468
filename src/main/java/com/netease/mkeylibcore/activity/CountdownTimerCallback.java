/*
 * Updates the verification-code button while a resend countdown runs, then restores it.
 */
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
		// Adding 500 before dividing rounds to the nearest second, e.g. 2400 ms shows 2 and 2600
		// ms shows 3.
		this.activity.getVcodeButton.setText((this.activity.bindCallback.remainingMillis() + 500)
				/ 1000 + StringDecoder.decode(""));
    }

	@Override
    public void onFinish() {
		// The button becomes usable again only when the countdown finishes.
		this.activity.getVcodeButton.setEnabled(true);
		this.activity.getVcodeButton.setText(StringDecoder.decode(""));
    }
}
