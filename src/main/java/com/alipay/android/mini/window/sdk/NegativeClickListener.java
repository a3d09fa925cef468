package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final ShowPayDialogTask task;

	NegativeClickListener(ShowPayDialogTask showpaydialogtask) {
		task = showpaydialogtask;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		task.payActivity.handleResults(task.negativeActions);
	}
}
