package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.util.PlaceholderUtils;

import app.item.ActionType;
import session.PayEnvironment;
import app.payment.net.Logger;

class BindWaitThread extends Thread {

  final MiniPayWindow window;

  final ActionType payType;
  final PayEnvironment payCallback;

  BindWaitThread(MiniPayWindow window, ActionType actionType, PayEnvironment controller) {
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
    if (window.paySucceeded) {
      window.payWithService(payCallback);
    } else {
      String response = window.buildPayInfo();
      payCallback.getController().setResult(response);
      payCallback.getController().finish();
    }
  }
}
