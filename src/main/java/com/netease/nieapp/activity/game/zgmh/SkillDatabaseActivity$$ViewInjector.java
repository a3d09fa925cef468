/*
 * Looks up the toolbar, tab view and loading view in a source and stores them in the target
 * activity's fields, with no click handlers wired. reset sets the same three fields back to null.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillDatabaseActivity$$ViewInjector {
  /**
   * A missing id throws in findRequiredView, so the fields after it are not assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.SkillDatabaseActivity target, Object source) {
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mTabView = (com.netease.nieapp.view.TabView) finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
    target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.game.zgmh.SkillDatabaseActivity target) {
    target.mToolbar = null;
    target.mTabView = null;
    target.mLoadingView = null;
  }
}
