/*
 * Shows the wait-for-install dialog on the UI thread and stores it in loadingDialog so
 * DismissDialogTask can close it when the install broadcast arrives. Its OK button ends the wait
 * as unpaid, and its cancel button ends it with paySucceeded unchanged; both wake the thread
 * waiting on the shared lock.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.widget.DialogHelper;

import text.codec.StringDecoder;
import app.payment.net.ResourceUtils;

class ShowWaitDialogTask implements Runnable {

  final MiniPayWindow window;

  ShowWaitDialogTask(MiniPayWindow window) {
    super();
    this.window = window;
  }

  @Override
  public void run() {
    String title = window.activity.getResources().getString(ResourceUtils
        .getResourceId(StringDecoder.decode(""), "string"));
    String message = window.activity.getResources().getString(ResourceUtils
        .getResourceId(StringDecoder.decode(""), "string"));
    String ok = window.activity.getResources().getString(android.R.string.ok);
    String cancel = window.activity.getResources().getString(android.R.string.cancel);
    window.loadingDialog = DialogHelper.showMessageDialog(window.activity, title, message, ok, new OkClickListener(this), cancel,
        new CancelWaitListener(this));
  }
}
