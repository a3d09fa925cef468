/*
 * Connects the strategy screen's toolbar, tab strip and pager views to the activity's fields, and
 * clears them on unbind.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleStrategyActivity$$ViewBinder<T extends EmbattleStrategyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required; a missing view fails with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.pager_tab, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Releases the three view references set in `bind`.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPagerTab = null;
    target.mPager = null;
  }
}
