/*
 * Runs the install-then-pay path off the UI thread: it stores the first argument of the action's
 * value as the business id, starts the plugin download, then blocks on the window's shared lock
 * until a dialog listener or the install receiver wakes it.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.util.PlaceholderUtils;

import app.item.ActionType;
import task.ProcessListener;
import app.payment.net.Logger;

class BindWaitThread extends Thread {

  final MiniPayWindow window;

  final ActionType payType;
  final ProcessListener payCallback;

  BindWaitThread(MiniPayWindow window, ActionType actionType, ProcessListener controller) {
    super();
    this.window = window;
    payType = actionType;
    payCallback = controller;
  }

  @Override
  public void run() {
    String[] params = PlaceholderUtils.parseArgs(payType.getValue());
    window.bizId = params[0];
    window.downloadToCache();
    synchronized (window.lock) {
      try {
        window.lock.wait();
      } catch (InterruptedException e) {
        Logger.printException(e);
      }
    }
    // Only DismissDialogTask sets paySucceeded to true and OkClickListener sets it to false; the
    // cancel listeners wake this thread without changing it.
    if (window.paySucceeded) {
      window.payWithService(payCallback);
    } else {
      String response = window.buildPayInfo();
      payCallback.getTaskState().setResult(response);
      payCallback.getTaskState().finish();
    }
  }
}
