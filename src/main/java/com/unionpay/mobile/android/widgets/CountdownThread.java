package com.unionpay.mobile.android.widgets;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/** Counts the 60 seconds before a new SMS code may be asked for, one message to the widget a second. */
final class CountdownThread extends Thread {

	final SmsCodeWidget widget;

	CountdownThread(SmsCodeWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		for (int seconds = 59; seconds > 0; seconds--) {
			SystemClock.sleep(1000);
			if (!send(0, seconds)) {
				return;
			}
		}
		SystemClock.sleep(1000);
		send(1, 0);
	}

	private boolean send(int what, int seconds) {
		Handler handler = this.widget.timerHandler;
		return handler != null && handler.sendMessage(Message.obtain(handler, what, seconds, 0));
	}
}
