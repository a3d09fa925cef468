/*
 * Click listener that reloads the flower board by calling OfferRewardActivity.loadFlowerBoard on
 * each click, with the login user captured at construction.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class OfferRewardActivity$3 extends SafeClickListener {
  final OfferRewardActivity activity;
  
  final LoginUser loginUser;
  
  OfferRewardActivity$3(OfferRewardActivity activity, LoginUser loginUser) {
    this.activity = activity;
    this.loginUser = loginUser;
  }
  
  @Override
  protected void onSafeClick(View view) {
    this.activity.loadFlowerBoard(this.loginUser);
  }
}
