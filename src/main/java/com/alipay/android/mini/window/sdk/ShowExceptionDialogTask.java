/*
 * Shows a validation error's own message in a one-button dialog whose OK button sends DISMISS
 * instead of exiting the task.
 */
package com.alipay.android.mini.window.sdk;

import app.device.AppContext;
import app.item.ActionType;

class ShowExceptionDialogTask implements Runnable {

	final PayController	controller;

	final Exception		error;

	ShowExceptionDialogTask(PayController paycontroller,
			Exception exception) {
		controller = paycontroller;
		error = exception;
	}

	@Override
	public void run() {
		String okText = AppContext.getInstance().getContext().getString(android.R.string.ok);
		controller.activity.submitForm(null, error.getMessage(), okText,
				new ActionType[] { ActionType.DISMISS }, null, null);
	}
}
