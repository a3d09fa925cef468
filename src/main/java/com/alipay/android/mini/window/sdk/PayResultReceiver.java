/*
 * Receives the local broadcast registered in the OPEN_URI_FOR_RESULT case and finishes the task
 * unless the intent carries a true boolean extra; a missing extra counts as false, so the task
 * finishes.
 */
package com.alipay.android.mini.window.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import task.ProcessListener;
import text.codec.StringDecoder;

class PayResultReceiver extends BroadcastReceiver {

  final MiniPayWindow window;

  final ProcessListener payCallback;

  PayResultReceiver(MiniPayWindow window, ProcessListener controller) {
    super();
    this.window = window;
    payCallback = controller;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean canceled = intent.getBooleanExtra(StringDecoder.decode(""), false);
    if (!canceled) {
      payCallback.getTaskState().finish();
    }
  }
}
