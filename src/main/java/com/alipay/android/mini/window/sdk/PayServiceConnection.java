/*
 * Hands the payment service binder to MiniPayWindow. On connect it stores the proxy and notifies
 * lock under synchronization, releasing payWithService. On disconnect it clears the proxy so the
 * next payment binds again.
 */
package com.alipay.android.mini.window.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class PayServiceConnection implements ServiceConnection {

  final MiniPayWindow window;

  PayServiceConnection(MiniPayWindow window) {
    super();
    this.window = window;
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    window.payService = null;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    synchronized (window.lock) {
      window.payService = IAlixPay.Stub.asInterface(service);
      window.lock.notify();
    }
  }
}
