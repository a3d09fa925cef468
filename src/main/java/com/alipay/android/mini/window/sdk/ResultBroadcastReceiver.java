/*
 * Listens for the broadcast registered by installPlugin. When the action matches, it posts
 * DismissDialogTask to the window's handler, so dialog teardown and the notify happen on that
 * handler's thread.
 */
package com.alipay.android.mini.window.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import text.codec.StringDecoder;

class ResultBroadcastReceiver extends BroadcastReceiver {

  final MiniPayWindow window;

  ResultBroadcastReceiver(MiniPayWindow window) {
    super();
    this.window = window;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
      window.handler.post(new DismissDialogTask(this));
    }
  }
}
