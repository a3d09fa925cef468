/*
 * Click handler that reloads the event list from the first item, asking for 10 events. A start of
 * 0 makes the response handlers report any failure on the full-screen loading view.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ShowWallEventListActivity$1 extends SafeClickListener {
  final ShowWallEventListActivity activity;
  ShowWallEventListActivity$1(ShowWallEventListActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onClick(View v) {
    ShowWallEventListActivity.accessLoadPage(activity, 0, 10);
  }
}
