/*
 * Binds a LoadingFooterView's tip text, failure and retry icons and progress bar to its fields by
 * resource id, and clears them again.
 */
package com.netease.nieapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

// Generated code from Butter Knife. Do not modify!
public class LoadingFooterView$$ViewInjector {
  /**
   * Each view is looked up in source through the finder and cast to its field's type, so an id
   * bound to a different widget class throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.LoadingFooterView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip, StringDecoder.decode(""));
    target.mTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading_failed_icon, StringDecoder.decode(""));
    target.mLoadingFailedIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_retry_icon, StringDecoder.decode(""));
    target.mLoadingRetryIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress, StringDecoder.decode(""));
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Nulls the same four fields that inject sets, dropping the target's references to those views.
   */
  public static void reset(com.netease.nieapp.view.LoadingFooterView target) {
    target.mTip = null;
    target.mLoadingFailedIcon = null;
    target.mLoadingRetryIcon = null;
    target.mProgressBar = null;
  }
}
