/*
 * Binds the skill database screen's toolbar, tab view and loading view into the activity's fields
 * and clears them again on unbind. Each view is looked up as required, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field behind.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class SkillDatabaseActivity$$ViewBinder<T extends SkillDatabaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTabView = finder.castView((View) finder.findRequiredView(source, R.id.tabview, "field 'mTabView'"), R.id.tabview, "field 'mTabView'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Drops all three view references so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTabView = null;
    target.mLoadingView = null;
  }
}
