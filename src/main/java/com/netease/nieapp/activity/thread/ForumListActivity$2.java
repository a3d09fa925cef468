/*
 * Receives the forum-list response for ForumListActivity and fills its views. On failure the
 * loading view shows the message, and an empty list shows fixed empty-state text. Otherwise the
 * recycler view gets a linear layout manager, a scroll listener and an adapter over the forums,
 * and then the loading view's state is set to 0.
 */
package com.netease.nieapp.activity.thread;

import android.support.v7.widget.LinearLayoutManager;

import com.netease.nieapp.model.thread.ForumList;
import com.netease.nieapp.network.ModelCallback;

class ForumListActivity$2 extends ModelCallback<ForumList> {
  final ForumListActivity activity;
  
  ForumListActivity$2(ForumListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message) {
    this.activity.binding.loadingView.setFailed(message);
  }
  
  @Override
  public void onSuccess(ForumList forumList) {
    // An empty list returns here, so no adapter, layout manager or scroll listener is attached.
    if (forumList.forums.size() == 0) {
      this.activity.binding.loadingView.setEmpty("\u6ca1\u6709\u6e38\u620f\u5708");
      return;
    }
    ForumListAdapter adapter = new ForumListAdapter(this.activity, forumList.forums);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity.getActivityContext());
    this.activity.binding.recyclerView.setLayoutManager(layoutManager);
    this.activity.binding.recyclerView.addOnScrollListener(new ForumListScrollListener(this.activity));
    this.activity.binding.recyclerView.setAdapter(adapter);
    this.activity.binding.loadingView.setState(0);
  }
}
