/*
 * Binds four required views from the LeaderboardActivity layout to the activity's fields, and
 * clears them again in reset. inject looks up each id under source through the finder and casts
 * the view to the field's type; reset sets the same four fields to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class LeaderboardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.LeaderboardActivity target, Object source) {
    View view;
    // If the view at this id has a different type, the cast on the next line throws
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
target.mToolbarView = (com.netease.nieapp.view.ToolbarView) view;
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
target.mLoadingView = (com.netease.nieapp.view.LoadingView) view;
    view = finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
target.mPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.pager_tab, StringDecoder.decode(""));
target.mPagerTab = (com.netease.nieapp.view.NiePagerSlidingTabStrip) view;
  }

  public static void reset(com.netease.nieapp.activity.LeaderboardActivity target) {
    target.mToolbarView = null;
    target.mLoadingView = null;
    target.mPager = null;
    target.mPagerTab = null;
  }
}
