/*
 * Binds LineUpTabFragment's tab strip and pager to the views with ids pager_tab and pager, each
 * looked up with findRequiredView. unbind nulls both fields again.
 */
package com.netease.nieapp.fragment.game.stzb;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class LineUpTabFragment$$ViewBinder<T extends LineUpTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'");
    target.mPagerTab = (NiePagerSlidingTabStrip) finder.castView(view, R.id.pager_tab, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mPagerTab = null;
    target.mPager = null;
  }
}
