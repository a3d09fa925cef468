/*
 * Runs one refresh step of the OTP help screen. It computes the adjusted time, posts a
 * progress-bar update and redraws the code when a new 30-second window begins. While the activity
 * is active, it also schedules activity.updateRunnable. The updating flag stays true for the whole
 * step and is cleared in finally.
 */
package com.netease.mkeylibcore.activity;

import android.widget.TextView;

import com.netease.mkeylibcore.core.OtpLib;
import com.netease.nieapp.R;
import text.codec.StringDecoder;

class OtpRefreshTask implements Runnable {

	final EkeyAndOtpHelpActivity activity;

	OtpRefreshTask(EkeyAndOtpHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.updating = true;
		try {
			long realtime = System.currentTimeMillis();
			long time = OtpLib.adjustTimestamp(realtime,
					this.activity.startTime);
			long timestamp = time / 1000;

			EkeyAndOtpHelpActivity.handler
					.post(new ProgressUpdateTask(this, time));

			// Dividing by 30000 gives the window index, e.g. 59999 is window 1 and 60000 is window
			// 2, so a new code is computed only on a change.
			if ((this.activity.elapsedTime / 30000) != time / 30000) {
				TextView otpText = (TextView) this.activity
						.findViewById(R.id.ekey_otp);
				long otp = OtpLib.getOtp(timestamp,
						this.activity.otpSession.getOtpSeed(),
						this.activity.otpSession.getOtpOffset());
				// The code is split into its upper digits and last three digits, e.g. 123456 gives
				// 123 and 456.
				otpText.setText(String.format(StringDecoder.decode(""),
						otp / 1000, otp % 1000));
			}

			if (!this.activity.active) {
				return;
			}

			// The target is the next multiple of 100 ms plus 25, e.g. realtime 1234 gives 1325,
			// then baseTime is subtracted to move it onto the clock that postAtTime uses.
			this.activity.elapsedTime = time;
			// 在下一个100ms整点刷新页面
			EkeyAndOtpHelpActivity.handler.postAtTime(this.activity.updateRunnable,
					(realtime / 100) * 100 + 100 + 25 - this.activity.baseTime);
		} finally {
			this.activity.updating = false;
		}
	}
}
