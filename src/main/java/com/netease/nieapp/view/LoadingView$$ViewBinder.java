/*
 * Copies LoadingView's four layout children into its fields by id, failing when an id is absent,
 * and nulls them on unbind.
 */
package com.netease.nieapp.view;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LoadingView$$ViewBinder<T extends LoadingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLoadingImage = finder.castView(finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'"), R.id.loading_image, "field 'mLoadingImage'");
    target.mLoadingText = finder.castView(finder.findRequiredView(source, R.id.loading_text, "field 'mLoadingText'"), R.id.loading_text, "field 'mLoadingText'");
    // The retry block is kept as a plain View, so no cast is applied.
    target.mRetryButton = finder.findRequiredView(source, R.id.retry_block, "field 'mRetryButton'");
    // Stored as a ViewStub so LoadingView can inflate the dark retry block later, only when dark
    // mode is first set.
    target.mRetryBlockDarkStub = finder.castView(finder.findRequiredView(source, R.id.retry_block_dark, "field 'mRetryBlockDarkStub'"), R.id.retry_block_dark, "field 'mRetryBlockDarkStub'");
  }

  @Override public void unbind(T target) {
    target.mLoadingImage = null;
    target.mLoadingText = null;
    target.mRetryButton = null;
    target.mRetryBlockDarkStub = null;
  }
}
