/*
 * Binds PushInfoActivity's toolbar, list and loading view by id from the source into the target's
 * fields, failing at bind time if any of them is absent; unbind nulls the same three fields.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class PushInfoActivity$$ViewBinder<T extends PushInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
  }
}
