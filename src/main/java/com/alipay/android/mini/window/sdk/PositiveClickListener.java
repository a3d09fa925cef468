/*
 * Dialog button listener that passes the dialog task's positive action list to its pay activity's
 * handleResults when that button is clicked.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final ShowPayDialogTask	task;

	PositiveClickListener(ShowPayDialogTask showpaydialogtask) {
		task = showpaydialogtask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.payActivity.handleResults(task.positiveActions);
	}
}
