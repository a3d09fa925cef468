/*
 * Binds three views of a GameActListActivity by resource id through the ButterKnife finder, and
 * reset later nulls those same three fields; inject needs the activity's layout to be present in
 * source.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameActListActivity$$ViewInjector {
  /**
   * Each lookup result is cast to the custom view type of the field it fills.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.GameActListActivity target, Object source) {
    target.mToolbarView = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mList = (com.netease.nieapp.view.NiePullToRefreshListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.GameActListActivity target) {
    target.mToolbarView = null;
    target.mList = null;
    target.mLoadingView = null;
  }
}
