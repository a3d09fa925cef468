/*
 * Connects the fields of CommentAdapter.RetryContainerHolder to the views of the retry panel,
 * which Holder.bind inflates from its ViewStub for comments with status 1 or 2, and releases them
 * in unbind.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CommentAdapter$RetryContainerHolder$$ViewBinder<T extends com.netease.nieapp.adapter.CommentAdapter.RetryContainerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind in the RetryContainerHolder constructor with the freshly
   * inflated panel as source; every id is required, so a panel layout missing one throws here.
   * Only the two icons and two texts are cast; the other five stay plain View because Holder.bind
   * only sets visibility, listeners and backgrounds on them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.retry_container, "field 'retryContainer'");
    target.retryContainer = view;
    view = finder.findRequiredView(source, R.id.opt_retry, "field 'retry'");
    target.retry = view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry'");
    target.btnRetry = view;
    view = finder.findRequiredView(source, R.id.opt_remove, "field 'remove'");
    target.remove = view;
    view = finder.findRequiredView(source, R.id.btn_remove, "field 'btnRemove'");
    target.btnRemove = view;
    view = finder.findRequiredView(source, R.id.retry_icon, "field 'retryIcon'");
    target.retryIcon = finder.castView(view, R.id.retry_icon, "field 'retryIcon'");
    view = finder.findRequiredView(source, R.id.remove_icon, "field 'removeIcon'");
    target.removeIcon = finder.castView(view, R.id.remove_icon, "field 'removeIcon'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'retryText'");
    target.retryText = finder.castView(view, R.id.retry_text, "field 'retryText'");
    view = finder.findRequiredView(source, R.id.remove_text, "field 'removeText'");
    target.removeText = finder.castView(view, R.id.remove_text, "field 'removeText'");
  }

  /**
   * Nulls the same nine fields bind set.
   */
  @Override public void unbind(T target) {
    target.retryContainer = null;
    target.retry = null;
    target.btnRetry = null;
    target.remove = null;
    target.btnRemove = null;
    target.retryIcon = null;
    target.removeIcon = null;
    target.retryText = null;
    target.removeText = null;
  }
}
