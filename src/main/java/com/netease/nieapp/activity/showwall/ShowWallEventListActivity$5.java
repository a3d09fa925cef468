package com.netease.nieapp.activity.showwall;

import com.android.volley.DQD0O;
import com.android.volley.OODQ0;

class ShowWallEventListActivity$5 implements DQD0O {
  final ShowWallEventListActivity activity;
  final int start;
  ShowWallEventListActivity$5(ShowWallEventListActivity activity, int start) {
    this.activity = activity;
    this.start = start;
  }

  @Override
  public void QDDQO(OODQ0 error) {
    // The error is shown where the request began, as with invalid data.
    if(start==0)activity.mLoadingView.setFailed(activity.getErrorMessage(error));
    else activity.footerView.setFailed(activity.getErrorMessage(error));
    // Cleared after reporting so a retry or scroll can issue a new request.
    activity.loading=false;
  }
}
