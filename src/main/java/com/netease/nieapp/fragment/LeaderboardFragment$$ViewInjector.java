/*
 * Binds four views of a leaderboard fragment, found by resource id in a source, to its fields, and
 * nulls those same fields on reset.
 */
package com.netease.nieapp.fragment;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class LeaderboardFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so every field here is non-null once inject
   * returns; each result is cast to that field's declared view type.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.LeaderboardFragment target, Object source) {
    target.mList = (android.widget.ListView) finder.findRequiredView(source, R.id.list, text.codec.StringDecoder.decode(""));
    target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, text.codec.StringDecoder.decode(""));
    target.mParamsView = (com.netease.nieapp.view.leaderboard.LeaderboardParamsView) finder.findRequiredView(source, R.id.params_view, text.codec.StringDecoder.decode(""));
    target.mTabShadow = finder.findRequiredView(source, R.id.tab_shadow, text.codec.StringDecoder.decode(""));
  }

  /**
   * Clears exactly the four fields that inject sets.
   */
  public static void reset(com.netease.nieapp.fragment.LeaderboardFragment target) {
    target.mList = null;
    target.mLoadingView = null;
    target.mParamsView = null;
    target.mTabShadow = null;
  }
}
