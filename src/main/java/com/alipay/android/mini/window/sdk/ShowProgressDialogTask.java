/*
 * Shows the activity's single loading dialog, creating it on first use and reusing it on later
 * calls.
 */
package com.alipay.android.mini.window.sdk;

import android.text.TextUtils;

import text.codec.StringDecoder;
import app.payment.net.ResourceUtils;
import com.alipay.android.mini.widget.MessageDialog;

class ShowProgressDialogTask implements Runnable {

	final MiniPayActivity		activity;

	final String[]				messageArgs;

	ShowProgressDialogTask(MiniPayActivity a, String[] v) {
		activity = a;
		messageArgs = v;
	}

	@Override
	public void run() {
		// The default text comes from resources; the first argument, if any, replaces it and later
		// ones are ignored.
		String txt = activity.getString(ResourceUtils
				.getResourceIdG(StringDecoder.decode("")));
		if ((messageArgs != null) && (messageArgs.length > 0)) {
			txt = messageArgs[0];
		}
		// When the dialog is already showing this exact text nothing is done, so repeated calls
		// with the same text leave it untouched.
		if ((activity.loadingDialog == null) || !activity.loadingDialog.isShowing()
				|| !TextUtils.equals(activity.loadingDialog.getMessage(), txt)) {
			activity.dismissDialogs();
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new MessageDialog(activity);
			}
			// Not cancelable, so the back key cannot dismiss it.
			activity.loadingDialog.setCancelable(false);
			activity.loadingDialog.setMessage(txt);
			activity.loadingDialog.show();
		}
	}
}
