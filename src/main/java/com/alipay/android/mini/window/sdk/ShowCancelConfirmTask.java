/*
 * Shows the network-error prompt: a resource message with a left resource-label button that
 * retries the task and a system cancel button that dismisses the prompt.
 */
package com.alipay.android.mini.window.sdk;

import android.content.Context;

import text.codec.StringDecoder;
import app.device.AppContext;
import app.item.ActionType;
import app.payment.net.ResourceUtils;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            PayController

class ShowCancelConfirmTask implements Runnable {

	final PayController	controller;

	ShowCancelConfirmTask(PayController paycontroller) {
		controller = paycontroller;
	}

	@Override
	public void run() {
		Context appContext = AppContext.getInstance().getContext();
		String msg = appContext.getString(ResourceUtils
				.getResourceIdG(StringDecoder.decode("")));
		String leftText = appContext.getString(ResourceUtils
				.getResourceIdG(StringDecoder.decode("")));
		String rightText = appContext.getString(android.R.string.cancel);
		// The right button carries the cancel label and DISMISS; the left carries the resource
		// label and RETRY, which handleUiEvent passes to the task state's retry.
		controller.activity.submitForm(null, msg, rightText,
				new ActionType[] { ActionType.DISMISS }, leftText,
				new ActionType[] { ActionType.RETRY });
	}
}
