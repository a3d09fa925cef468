/*
 * Runs the web payment path off the UI thread. The action's first two args, a URL and a config,
 * are passed to openMiniWeb, then the thread blocks on the shared lock until another thread
 * notifies it.
 */
package com.alipay.android.mini.window.sdk;

import android.text.TextUtils;

import com.alipay.android.app.ResultMessages;
import com.alipay.android.mini.util.PlaceholderUtils;

import app.item.ActionType;
import task.ProcessListener;
import app.payment.net.Logger;

class PayQueryThread extends Thread {

  final MiniPayWindow window;

  final ActionType payType;

  final ProcessListener payCallback;

  PayQueryThread(MiniPayWindow window, ActionType actionType, ProcessListener controller) {
    super();
    this.window = window;
    payType = actionType;
    payCallback = controller;
  }

  @Override
  public void run() {
    String[] result = PlaceholderUtils.parseArgs(payType.getValue());
    window.openMiniWeb(result[0], result[1]);
    synchronized (window.lock) {
      try {
        window.lock.wait();
      } catch (InterruptedException e) {
        Logger.printException(e);
      }
    }
    // The result memo, set by whoever woke the thread, becomes the task result; if it is empty,
    // the buildPayInfo result is used instead.
    String resultData = ResultMessages.getResultMemo();
    if (TextUtils.isEmpty(resultData)) {
      resultData = window.buildPayInfo();
    }
    payCallback.getTaskState().setResult(resultData);
    payCallback.getTaskState().finish();
  }
}
