/*
 * Closes any open dialogs on the pay activity, then shows the message as a text toast in the given
 * context.
 */
package com.alipay.android.mini.window.sdk;

import android.content.Context;

import com.alipay.android.mini.widget.ToastHelper;

class ShowMessageTask implements Runnable {

	final MiniPayActivity	activity;

	final Context			context;

	final String			message;

	ShowMessageTask(MiniPayActivity a, Context c, String m) {
		activity = a;
		context = c;
		message = m;
	}

	@Override
	public void run() {
		activity.dismissDialogs();
		ToastHelper.showTextToast(context, message);
	}
}
