/*
 * Binds the toolbar, list and loading view of a MyGiftsActivity from a source via the ButterKnife
 * finder, and reset nulls the same three fields. Inject must precede any use of them.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class MyGiftsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MyGiftsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView)view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (ListView)view;
    // This layout's LoadingView uses the id loading, not loading_view as on the collections
    // screen.
    view = finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    target.mLoading = (LoadingView)view;
  }

  /**
   * After reset, the fields are null until inject runs again.
   */
  public static void reset(com.netease.nieapp.activity.MyGiftsActivity target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoading = null;
  }
}
