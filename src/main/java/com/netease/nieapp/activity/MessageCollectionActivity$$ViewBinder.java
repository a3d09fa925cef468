package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MessageCollectionActivity$$ViewBinder<T extends com.netease.nieapp.activity.MessageCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.pager_tab, "field 'mPagerTab'");
  }

  @Override public void unbind(T target) {
    target.mToolbarView = null;
    target.mPager = null;
    target.mPagerTab = null;
  }
}
