package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HeroSearchActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.stzb.HeroSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.keyword, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.keyword, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClearBtn'");
    target.mClearBtn = finder.castView(view, R.id.clear, "field 'mClearBtn'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.no_result_tip, "field 'mNoResultTip'");
    target.mNoResultTip = view;
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEditText = null;
    target.mClearBtn = null;
    target.mGrid = null;
    target.mNoResultTip = null;
    target.mSearchIcon = null;
  }
}
