/*
 * Looks up the toolbar view by id in the given source and assigns it to MyThreadsActivity.mToolbar
 * when binding, then sets that field back to null on unbind.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class MyThreadsActivity$$ViewBinder<T extends MyThreadsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
