/*
 * OK button of the wait-for-install dialog: it stops listening for the install broadcast and
 * clears paySucceeded. It also stores the buildPayInfo result as the memo and wakes one thread
 * waiting on the shared lock, which then takes the non-paying branch.
 */
package com.alipay.android.mini.window.sdk;

import android.content.DialogInterface;

import com.alipay.android.app.ResultMessages;

import app.payment.net.Logger;

class OkClickListener implements DialogInterface.OnClickListener {

  final ShowWaitDialogTask task;

  OkClickListener(ShowWaitDialogTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.window.activity.unregisterReceiver(task.window.resultReceiver);
    task.window.paySucceeded = false;
    ResultMessages.setResultMemo(task.window.buildPayInfo());
    synchronized (task.window.lock) {
      try {
        task.window.lock.notify();
      } catch (Exception e) {
        Logger.printException(e);
      }
    }
  }
}
