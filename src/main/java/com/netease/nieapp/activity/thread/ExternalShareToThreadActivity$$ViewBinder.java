/*
 * Binds the toolbar, the list and the loading view of the share-target screen from their layout
 * ids into the target's fields. unbind nulls the same three fields so the activity stops holding
 * its views.
 */
package com.netease.nieapp.activity.thread;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class ExternalShareToThreadActivity$$ViewBinder<T extends ExternalShareToThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
  }
}
