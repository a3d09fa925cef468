/*
 * Copies the five views that LoadingFooterView reads from its inflated layout into its fields by
 * id, failing when an id is absent, and nulls the same fields again on unbind so the view no
 * longer holds them.
 */
package com.netease.nieapp.view;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LoadingFooterView$$ViewBinder<T extends LoadingFooterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // mRoot stays a plain View, so it is the only field stored without a cast.
    target.mRoot = finder.findRequiredView(source, R.id.footer_root, "field 'mRoot'");
    target.mTip = finder.castView(finder.findRequiredView(source, R.id.tip, "field 'mTip'"), R.id.tip, "field 'mTip'");
    target.mLoadingFailedIcon = finder.castView(finder.findRequiredView(source, R.id.loading_failed_icon, "field 'mLoadingFailedIcon'"), R.id.loading_failed_icon, "field 'mLoadingFailedIcon'");
    target.mLoadingRetryIcon = finder.castView(finder.findRequiredView(source, R.id.loading_retry_icon, "field 'mLoadingRetryIcon'"), R.id.loading_retry_icon, "field 'mLoadingRetryIcon'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'"), R.id.progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mTip = null;
    target.mLoadingFailedIcon = null;
    target.mLoadingRetryIcon = null;
    target.mProgressBar = null;
  }
}
