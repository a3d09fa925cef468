/*
 * Click listener that asks its owning ForumListActivity to load the forum list again each time
 * onSafeClick is called.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ForumListActivity$1 extends SafeClickListener {
  final ForumListActivity activity;
  
  ForumListActivity$1(ForumListActivity activity) {
    this.activity = activity;
  }
  
  @Override
  protected void onSafeClick(View view) {
    this.activity.loadForums();
  }
}
