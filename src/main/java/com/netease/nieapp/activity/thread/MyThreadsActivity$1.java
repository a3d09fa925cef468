/*
 * Login callback built from a caller activity, a request code and a fallback action. When login
 * succeeds it builds an intent for MyThreadsActivity and hands it, with the request code, to
 * MyThreadsActivity.launchActivity. When login fails it runs the fallback action instead.
 */
package com.netease.nieapp.activity.thread;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.netease.nieapp.core.ActionCallback;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

final class MyThreadsActivity$1 implements LoginManager.LoginCallback {
  final ActionCallback callback;
  
  final FragmentActivity activity;
  
  /**
   * A boxed Integer, passed unchanged to launchActivity.
   */
  final Integer requestCode;
  
  MyThreadsActivity$1(FragmentActivity activity, Integer requestCode, ActionCallback callback) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.callback = callback;
  }
  
  @Override
  public void onLoginFailed() {
    this.callback.execute();
  }
  
  @Override
  public void onLoginSucceeded(LoginUser loginUser) {
    Intent intent = new Intent(this.activity, MyThreadsActivity.class);
    MyThreadsActivity.launchActivity(this.activity, intent, this.requestCode);
  }
}
