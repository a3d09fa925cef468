/*
 * Scroll listener that asks for 10 more events when the base class says the list is near its end.
 * It skips the request if paging has ended, a request is in flight, or the footer is in state 2.
 */
package com.netease.nieapp.activity.showwall;

import android.widget.AbsListView;

import com.netease.nieapp.widget.LoadMoreScrollListener;

class ShowWallEventListActivity$3 extends LoadMoreScrollListener {
  final ShowWallEventListActivity activity;
  ShowWallEventListActivity$3(ShowWallEventListActivity activity, int threshold) {
    super(threshold);
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // All four checks must pass. The response and error listeners clear the loading flag when a
    // request finishes, so scrolling can trigger the next page.
    if(shouldLoadMore()&&!activity.endReached&&!activity.loading&&activity.footerView.getState()!=2){
      ShowWallEventListActivity.accessLoadPage(activity, activity.events.size(),10);
    }
  }
}
