/*
 * Sets the OTP screen's progress bar to the time's place within its 30-second window, e.g. 15000
 * ms into the window gives 980.
 */
package com.netease.mkeylibcore.activity;

class ProgressUpdateTask implements Runnable {

	final OtpRefreshTask owner;
	final long time;

	ProgressUpdateTask(OtpRefreshTask owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void run() {
        this.owner.activity.progressBar.setMax(1959);
		this.owner.activity.progressBar
				.setProgress((int) ((this.time % 30000) * 1960 / 30000));
	}
}
