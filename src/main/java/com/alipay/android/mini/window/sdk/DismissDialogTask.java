/*
 * Runs on the window's handler once the install broadcast arrives: it closes the wait dialog, sets
 * paySucceeded, unregisters the receiver and wakes the thread waiting on the shared lock.
 */
package com.alipay.android.mini.window.sdk;

class DismissDialogTask implements Runnable {

  final ResultBroadcastReceiver receiver;

  DismissDialogTask(ResultBroadcastReceiver resultBroadcastReceiver) {
    super();
    receiver = resultBroadcastReceiver;
  }

  @Override
  public void run() {
    receiver.window.loadingDialog.dismiss();
    receiver.window.loadingDialog = null;
    receiver.window.paySucceeded = true;
    receiver.window.activity.unregisterReceiver(receiver.window.resultReceiver);
    synchronized (receiver.window.lock) {
      receiver.window.lock.notify();
    }
  }
}
