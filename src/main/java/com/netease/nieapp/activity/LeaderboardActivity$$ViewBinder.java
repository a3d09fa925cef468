/*
 * Binds the leaderboard screen's toolbar, loading view, pager and tab strip by id, casting each
 * view to its field's type. unbind clears all four fields.
 */
package com.netease.nieapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;

public class LeaderboardActivity$$ViewBinder<T extends LeaderboardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids fails at bind time rather than
   * leaving a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.pager_tab, "field 'mPagerTab'");
  }

  /**
   * Clears every field set in bind so the activity releases its views.
   */
  @Override public void unbind(T target) {
    target.mToolbarView = null;
    target.mLoadingView = null;
    target.mPager = null;
    target.mPagerTab = null;
  }
}
