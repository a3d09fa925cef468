/*
 * Shows a one-button error dialog whose OK button sends EXIT, ending the task.
 */
package com.alipay.android.mini.window.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.exception.FailOperatingException;

import text.codec.StringDecoder;
import app.device.AppContext;
import app.item.ActionType;
import app.payment.net.ResourceUtils;
import app.config.PayConfig;

class ShowErrorDialogTask implements Runnable {

	final PayController	controller;

	final Exception		error;

	ShowErrorDialogTask(PayController paycontroller,
			Exception exception) {
		controller = paycontroller;
		error = exception;
	}

	@Override
	public void run() {
		Context appContext = AppContext.getInstance().getContext();
		String msg = null;
		// By default only a FailOperatingException's message is shown; with the shared-prefs flag
		// set, any AppErrorException's message is shown too.
		if (error instanceof FailOperatingException) {
			msg = error.getMessage();
		}
		if (PayConfig.useSharedPrefs && (error instanceof AppErrorException)) {
			msg = error.getMessage();
		}
		boolean hasMessage = !TextUtils.isEmpty(msg);
		// A null or empty message falls back to a resource string, picked by the same flag.
		if (PayConfig.useSharedPrefs && !hasMessage) {
			msg = appContext.getString(ResourceUtils
					.getResourceIdG(StringDecoder.decode("")));
		} else if (!hasMessage) {
			msg = appContext.getString(ResourceUtils
					.getResourceIdG(StringDecoder.decode("")));
		}
		String okText = appContext.getString(android.R.string.ok);
		controller.activity.submitForm(null, msg, okText,
				new ActionType[] { ActionType.EXIT }, null, null);
	}
}
