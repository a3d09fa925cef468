/*
 * Cancel button of the download-timeout dialog: it stores the result of buildPayInfo as the result
 * memo and wakes one thread waiting on the window's shared lock, such as BindWaitThread.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

import com.alipay.android.app.ResultMessages;

import app.payment.net.Logger;

class CancelClickListener implements DialogInterface.OnClickListener {

  final ShowConfirmDialogTask task;

  CancelClickListener(ShowConfirmDialogTask confirmDialogTask) {
    super();
    task = confirmDialogTask;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    synchronized (task.window.lock) {
      ResultMessages.setResultMemo(task.window.buildPayInfo());
      try {
        task.window.lock.notify();
      } catch (Exception e) {
        Logger.printException(e);
      }
    }
  }
}
