/*
 * Bind ButterKnife's lookups to VideoListHeaderLayout: bind finds the pager, title, indicator, tab
 * view and info container by id inside the source view and stores them on the target, and unbind
 * clears the same five fields.
 */
package com.netease.nieapp.view.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.TabView;

public class VideoListHeaderLayout$$ViewBinder<T extends VideoListHeaderLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mIndicator = (CirclePagerIndicator) finder.castView((View) finder.findRequiredView(source, R.id.pager_indicator, "field 'mIndicator'"), R.id.pager_indicator, "field 'mIndicator'");
    target.mTabView = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.tabview, "field 'mTabView'"), R.id.tabview, "field 'mTabView'");
    // Declared as a plain View, so no castView is needed; a missing id still fails the bind.
    target.mInfoContainer = (View) finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mPager = null;
    target.mTitle = null;
    target.mIndicator = null;
    target.mTabView = null;
    target.mInfoContainer = null;
  }
}
