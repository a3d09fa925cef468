/*
 * Click handler that requests the next 10 events, starting at the number of events already loaded.
 * For example, a list holding 20 events asks for events from offset 20.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ShowWallEventListActivity$2 extends SafeClickListener {
  final ShowWallEventListActivity activity;
  ShowWallEventListActivity$2(ShowWallEventListActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onClick(View v) {
    ShowWallEventListActivity.accessLoadPage(activity, activity.events.size(), 10);
  }
}
