/*
 * Handles a successful event-list response. An invalid payload is shown as an invalid-data
 * failure; a valid one is handed to the activity for display. In both cases the loading flag is
 * reset so scrolling can request again.
 */
package com.netease.nieapp.activity.showwall;

import com.android.volley.Response;
import com.netease.nieapp.util.ResponseChecker;
import com.netease.nieapp.R;
import com.netease.nieapp.model.showwall.ShowWallEventListResponse;

class ShowWallEventListActivity$4 implements Response.Listener<ShowWallEventListResponse> {
  final ShowWallEventListActivity activity;
  final int start;
  ShowWallEventListActivity$4(ShowWallEventListActivity activity, int start) {
    this.activity = activity;
    this.start = start;
  }

  @Override
  public void onResponse(ShowWallEventListResponse response) {
    if(ResponseChecker.isInvalid(response)){
      // A start of 0 means the first page, so the failure fills the whole screen through the
      // loading view. Later pages fail in the footer, which keeps the rows already loaded visible.
      if(start==0)activity.mLoadingView.setFailed(activity.getResources().getString(R.string.loading__invalid_data));
      else activity.footerView.setFailed(activity.getResources().getString(R.string.loading__invalid_data));
    }else{
      ShowWallEventListActivity.accessShowEvents(activity, response);
    }
    activity.loading=false;
  }
}
