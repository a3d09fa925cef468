/*
 * Replaces the text of the pay activity's loading dialog, which must already exist, as after
 * ShowProgressDialogTask has run.
 */
package com.alipay.android.mini.window.sdk;

class UpdateProgressTask implements Runnable {

	final MiniPayActivity	activity;

	final String			message;

	UpdateProgressTask(MiniPayActivity a, String m) {
		activity = a;
		message = m;
	}

	@Override
	public void run() {
		activity.loadingDialog.setMessage(message);
	}
}
