/*
 * inject binds the toolbar and grid views of a LeaderboardRankListActivity to its two fields, and
 * reset sets both fields back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class LeaderboardRankListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.LeaderboardRankListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
target.mToolbarView = (com.netease.nieapp.view.ToolbarView) view;
    // The grid id must name a GridView, or the cast on the next line fails.
    view = finder.findRequiredView(source, R.id.grid, StringDecoder.decode(""));
target.mGrid = (android.widget.GridView) view;
  }

  public static void reset(com.netease.nieapp.activity.LeaderboardRankListActivity target) {
    target.mToolbarView = null;
    target.mGrid = null;
  }
}
