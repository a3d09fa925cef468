/*
 * Runnable that shows an option dialog on the pay activity with the given title, message and list
 * of items when it runs.
 */
package com.alipay.android.mini.window.sdk;

import java.util.List;

import com.alipay.android.mini.widget.DialogHelper;

class ShowChoiceDialogTask implements Runnable {

	final MiniPayActivity		activity;

	final List					items;

	final String				message;

	final String				title;

	ShowChoiceDialogTask(MiniPayActivity a, String t, String m, List i) {
		activity = a;
		title = t;
		message = m;
		items = i;
	}

	@Override
	public void run() {
		DialogHelper.showOptionDialog(activity, title, message, items);
	}
}
