/*
 * Binds the list screen's toolbar, pull-to-refresh list and loading view from the activity's
 * layout into its fields by id, and clears them on unbind. ButterKnife's finder fails if a view is
 * missing or has the wrong type.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameActListActivity$$ViewBinder<T extends com.netease.nieapp.activity.GameActListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the references to the layout's views once the target no
    // longer needs them.
    target.mToolbarView = null;
    target.mList = null;
    target.mLoadingView = null;
  }
}
