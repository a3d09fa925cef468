/*
 * Binds five views found in a source into fields of a MyCollectionsActivity through the
 * ButterKnife finder, and reset nulls the same fields. Inject must run before the activity reads
 * those fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class MyCollectionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MyCollectionsActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field is
    // non-null once inject returns.
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView)view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (ListView)view;
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView)view;
    view = finder.findRequiredView(source, R.id.empty_view, StringDecoder.decode(""));
    // empty_view and discover_btn are kept as plain View, so no cast can fail for them.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.discover_btn, StringDecoder.decode(""));
    target.mDiscoverBtn = view;
  }

  /**
   * Nulling all five fields leaves the activity with no references to the bound views.
   */
  public static void reset(com.netease.nieapp.activity.MyCollectionsActivity target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mDiscoverBtn = null;
  }
}
