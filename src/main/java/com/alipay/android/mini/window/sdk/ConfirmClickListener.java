/*
 * Confirm button of the download-timeout dialog: it starts the plugin download again, which shows
 * a new progress dialog and re-arms the timeout.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

  final ShowConfirmDialogTask task;

  ConfirmClickListener(ShowConfirmDialogTask confirmDialogTask) {
    super();
    task = confirmDialogTask;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.window.downloadToCache();
  }
}
