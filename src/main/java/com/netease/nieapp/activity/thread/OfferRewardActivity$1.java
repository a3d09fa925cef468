/*
 * Login callback that opens OfferRewardActivity for a result once login succeeds. It passes the
 * selected flower count given at construction as the "selected_count" extra and uses the stored
 * request code.
 */
package com.netease.nieapp.activity.thread;

import android.app.Activity;
import android.content.Intent;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

final class OfferRewardActivity$1 implements LoginManager.LoginCallback {
  final Activity activity;
  
  final int requestCode;
  
  final int selectedCount;
  
  OfferRewardActivity$1(Activity activity, int selectedCount, int requestCode) {
    this.activity = activity;
    this.selectedCount = selectedCount;
    this.requestCode = requestCode;
  }
  
  @Override
  public void onLoginFailed() {}
  
  @Override
  public void onLoginSucceeded(LoginUser loginUser) {
    Intent intent = new Intent(this.activity, OfferRewardActivity.class);
    intent.putExtra("selected_count", this.selectedCount);
    this.activity.startActivityForResult(intent, this.requestCode);
  }
}
