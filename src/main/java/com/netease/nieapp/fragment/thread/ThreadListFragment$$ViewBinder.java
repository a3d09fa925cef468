/*
 * Binds the list and loading views of ThreadListFragment from the layout ids list and loading, and
 * fails with the field name when either view is missing.
 */
package com.netease.nieapp.fragment.thread;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;

public class ThreadListFragment$$ViewBinder<T extends com.netease.nieapp.fragment.thread.ThreadListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mList = (NiePullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'"), R.id.loading, "field 'mLoadingView'");
  }

  /**
   * Nulling both fields drops the fragment's references to the views once its view is gone.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mLoadingView = null;
  }
}
