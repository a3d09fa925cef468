/*
 * Turns an AdapterView item click into a call to the activity's OnItemClick. Only the position is
 * passed on; the parent, view and row id are dropped.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;
import android.widget.AdapterView;

class ShowWallEventListActivity$$ViewBinder$1 implements AdapterView.OnItemClickListener {
  final ShowWallEventListActivity$$ViewBinder binder;
  final ShowWallEventListActivity target;
  ShowWallEventListActivity$$ViewBinder$1(ShowWallEventListActivity$$ViewBinder binder, ShowWallEventListActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    target.OnItemClick(position);
  }
}
