/*
 * Shows a two-button message dialog on the pay activity and stores it in alertDialog; each button
 * passes its own action list to handleResults through a listener that reads this task.
 */
package com.alipay.android.mini.window.sdk;

import android.text.TextUtils;

import text.codec.StringDecoder;
import app.item.ActionType;
import app.payment.net.ResourceUtils;
import com.alipay.android.mini.widget.DialogHelper;

class ShowPayDialogTask implements Runnable {

	final String				message;

	final String				negativeLabel;

	final ActionType[]			negativeActions;

	final MiniPayActivity		payActivity;

	final String				positiveLabel;

	final ActionType[]			positiveActions;

	final String				title;

	ShowPayDialogTask(MiniPayActivity activity, String title2, ActionType[] positiveActions2,
			ActionType[] negativeActions2, String message2, String positiveLabel2,
			String negativeLabel2) {
		payActivity = activity;
		title = title2;
		positiveActions = positiveActions2;
		negativeActions = negativeActions2;
		message = message2;
		positiveLabel = positiveLabel2;
		negativeLabel = negativeLabel2;
	}

	@Override
	public void run() {
		// Earlier dialogs are dismissed first so this one is left as the open dialog.
		payActivity.dismissDialogs();
		String dialogMsg = title;
		// A null or empty title is replaced by a resource string.
		if (TextUtils.isEmpty(title)) {
			dialogMsg = payActivity.getString(ResourceUtils
					.getResourceIdG(StringDecoder.decode("")));
		}
		// A null action array gives that button a null listener.
		PositiveClickListener positiveListener = (positiveActions != null) ? new PositiveClickListener(
				this) : null;
		NegativeClickListener negativeListener = (negativeActions != null) ? new NegativeClickListener(
				this) : null;
		payActivity.alertDialog = DialogHelper.showMessageDialog(payActivity, dialogMsg, message,
				positiveLabel, positiveListener, negativeLabel, negativeListener);
	}
}
