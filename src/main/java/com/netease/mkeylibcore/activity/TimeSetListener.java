/*
 * Turns a time picked by the user into the OTP session's time offset: today's date with the chosen
 * hour and minute and zero seconds, converted to epoch seconds and passed to
 * OtpLib.secondsSinceTimestamp.
 */
package com.netease.mkeylibcore.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.netease.mkeylibcore.core.OtpLib;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final CalibrateActivity activity;

	TimeSetListener(CalibrateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		long ts = cal.getTimeInMillis();
		ts /= 1000;
		this.activity.otpSession.setTimeOffset(OtpLib.secondsSinceTimestamp(ts));
	}
}
