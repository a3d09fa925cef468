/*
 * Connects the three views a HeroDatabaseActivity reads by id, and lets them go again. bind looks
 * up each required view in the source, casts it to the field's view type and stores it on the
 * target; unbind nulls the same three fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class HeroDatabaseActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.HeroDatabaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // the layout must contain toolbar, loading and tabview.
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mLoading = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    target.mTab = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.tabview, "field 'mTab'"), R.id.tabview, "field 'mTab'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLoading = null;
    target.mTab = null;
  }
}
