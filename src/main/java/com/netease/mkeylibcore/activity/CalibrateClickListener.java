/*
 * Shows progress, then starts a time sync for the OTP session's serial number; CalibrateCallback
 * later hides that progress and reports the outcome.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import text.codec.StringDecoder;

class CalibrateClickListener implements android.view.View.OnClickListener {

	final CalibrateActivity activity;

	CalibrateClickListener(CalibrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showProgress(StringDecoder.decode(""));
		this.activity.api.syncTime(this.activity.otpSession.getSerialNumber(),
				new CalibrateCallback(this));
	}
}
