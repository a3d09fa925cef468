/*
 * Looks up the toolbar and the view pager that HeroListActivity needs, casts each to its field
 * type and stores it on the activity; unbind sets both fields back to null. A layout missing
 * toolbar or pager makes bind fail with the quoted field name.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class HeroListActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.HeroListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPager = null;
  }
}
