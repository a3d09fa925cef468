package com.alipay.android.mini.window.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import session.PayEnvironment;
import text.codec.StringDecoder;

class PayResultReceiver extends BroadcastReceiver {

  final MiniPayWindow window;

  final PayEnvironment payCallback;

  PayResultReceiver(MiniPayWindow window, PayEnvironment controller) {
    super();
    this.window = window;
    payCallback = controller;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean canceled = intent.getBooleanExtra(StringDecoder.decode(""), false);
    if (!canceled) {
      payCallback.getController().finish();
    }
  }
}
