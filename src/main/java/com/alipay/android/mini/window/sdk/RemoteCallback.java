/*
 * Callback the payment service receives around each Pay call. Its startActivity requests become an
 * explicit intent for the named component and are run through launchMiniWeb, which may ask the
 * remote side again or start the activity locally.
 */
package com.alipay.android.mini.window.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;

import text.codec.StringDecoder;

class RemoteCallback extends IRemoteServiceCallback.Stub {

  final MiniPayWindow window;

  RemoteCallback(MiniPayWindow window) {
    super();
    this.window = window;
  }

  @Override
  public void payEnd(boolean success, String result) throws RemoteException {
  }

  @Override
  public void startActivity(String packageName, String className, int bflag, Bundle bundle)
      throws RemoteException {
    Intent intent = new Intent();
    ComponentName componentName = new ComponentName(packageName, className);
    intent.setComponent(componentName);
    // A null bundle is replaced so the flag can be added. A key already present is not
    // overwritten, so bflag only fills a missing value.
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!bundle.containsKey(StringDecoder.decode(""))) {
      bundle.putInt(StringDecoder.decode(""), bflag);
    }
    window.launchMiniWeb(intent, bundle);
  }

  @Override
  public boolean isHideLoadingScreen() throws RemoteException {
    return false;
  }
}
