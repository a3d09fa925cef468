/*
 * Connects the comparison screen's web view and toolbar to the activity's fields, and clears both
 * on unbind.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HeroCompareWVActivity$$ViewBinder<T extends HeroCompareWVActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required in the layout; a missing one fails with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mToolbar = null;
  }
}
