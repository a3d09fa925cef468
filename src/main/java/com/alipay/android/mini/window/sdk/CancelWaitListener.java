/*
 * Cancel button of the wait-for-install dialog: it stores the result of buildPayInfo as the result
 * memo and wakes one waiter on the shared lock. It does not unregister the install receiver or
 * change paySucceeded.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

import com.alipay.android.app.ResultMessages;

import app.payment.net.Logger;

class CancelWaitListener implements DialogInterface.OnClickListener {

  final ShowWaitDialogTask task;

  CancelWaitListener(ShowWaitDialogTask task) {
    super();
    this.task = task;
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
