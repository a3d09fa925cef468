/*
 * Dialog button listener that passes the dialog task's negative action list to its pay activity's
 * handleResults when that button is clicked.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final ShowPayDialogTask task;

	NegativeClickListener(ShowPayDialogTask showpaydialogtask) {
		task = showpaydialogtask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.payActivity.handleResults(task.negativeActions);
	}
}
