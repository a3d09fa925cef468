/*
 * Runs as the window's timeoutTask after a failed or slow download. It loads a title and message
 * from string resources and shows a dialog whose confirm button retries the download and whose
 * cancel button gives up with the fallback result.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.widget.DialogHelper;

import text.codec.StringDecoder;
import app.payment.net.ResourceUtils;

class ShowConfirmDialogTask implements Runnable {

  final MiniPayWindow window;

	ShowConfirmDialogTask(MiniPayWindow payWindow) {
    super();
    window = payWindow;
	}

	@Override
  public void run() {
    String title = window.activity.getResources().getString(ResourceUtils
        .getResourceId(StringDecoder.decode(""), "string"));
    String message = window.activity.getResources().getString(ResourceUtils
        .getResourceId(StringDecoder.decode(""), "string"));
    String cancel = window.activity.getResources().getString(android.R.string.cancel);
    DialogHelper.showMessageDialog(window.activity, title, "", message,
        new ConfirmClickListener(this), cancel, new CancelClickListener(this));
	}
	
}
