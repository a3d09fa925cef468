package com.netease.nieapp.activity.game.stzb;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HeroDetailSelectActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.stzb.HeroDetailSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectBtn'");
    target.mSelectBtn = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSelectBtn = null;
  }
}
