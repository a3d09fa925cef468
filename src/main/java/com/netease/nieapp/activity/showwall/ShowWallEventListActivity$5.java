/*
 * Handles a failed event-list request by showing the activity's message for the error. The message
 * goes on the loading view when start is 0 and on the footer for later pages.
 */
package com.netease.nieapp.activity.showwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShowWallEventListActivity$5 implements Response.ErrorListener {
  final ShowWallEventListActivity activity;
  final int start;
  ShowWallEventListActivity$5(ShowWallEventListActivity activity, int start) {
    this.activity = activity;
    this.start = start;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if(start==0)activity.mLoadingView.setFailed(activity.getErrorMessage(error));
    else activity.footerView.setFailed(activity.getErrorMessage(error));
    // Clearing the flag lets the scroll listener request a page again.
    activity.loading=false;
  }
}
