/*
 * Fills the five view fields of a LoadingView from a source by resource id, and clears them again.
 * inject must run before those fields are read, and reset sets every one of them back to null, so
 * the views can only be reached between an inject and the next reset.
 */
package com.netease.nieapp.view;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class LoadingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.LoadingView target, Object source) {
    // Each lookup goes through findRequiredView, so every one of these ids is treated as required
    // in the source.
    target.mLoadingImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.loading_image, StringDecoder.decode(""));
    target.mLoadingImageShimmerLayout = (com.facebook.shimmer.ShimmerFrameLayout) finder.findRequiredView(source, R.id.loading_image_container, StringDecoder.decode(""));
    target.mLoadingText = (android.widget.TextView) finder.findRequiredView(source, R.id.loading_text, StringDecoder.decode(""));
    target.mRetryButton = finder.findRequiredView(source, R.id.retry_block, StringDecoder.decode(""));
    target.mRetryBlockDarkStub = (android.view.ViewStub) finder.findRequiredView(source, R.id.retry_block_dark, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.view.LoadingView target) {
    target.mLoadingImage = null;
    target.mLoadingImageShimmerLayout = null;
    target.mLoadingText = null;
    target.mRetryButton = null;
    target.mRetryBlockDarkStub = null;
  }
}
