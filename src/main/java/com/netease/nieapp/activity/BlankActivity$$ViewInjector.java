/*
 * Binds the loading view of a BlankActivity by resource id; reset clears the field that inject
 * set, so the two calls form a pair.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class BlankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.BlankActivity target, Object source) {
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
  }

  /**
   * Drops the activity's reference to the bound view.
   */
  public static void reset(com.netease.nieapp.activity.BlankActivity target) {
    target.mLoadingView = null;
  }
}
