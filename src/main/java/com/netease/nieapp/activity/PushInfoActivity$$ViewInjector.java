/*
 * Finds a PushInfoActivity's toolbar, pull-to-refresh list and loading view by id in the given
 * source and stores each in the activity's fields. Reset sets those same three fields back to
 * null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ToolbarView;

public class PushInfoActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PushInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    // Each found view is cast to its field's type. If the id maps to another view class, this
    // throws a ClassCastException.
    target.mList = (NiePullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView) view;
  }

  public static void reset(PushInfoActivity target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
  }
}
