/*
 * Binds the activity's web view and toolbar from source by id, while reset nulls both fields once
 * they are no longer needed.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class HeroCompareWVActivity$$ViewInjector {
  /**
   * The web view is resolved before the toolbar, so a failure on it leaves mToolbar unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.HeroCompareWVActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, StringDecoder.decode(""));
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) view;
  }

  public static void reset(com.netease.nieapp.activity.game.zgmh.HeroCompareWVActivity target) {
    target.mWebView = null;
    target.mToolbar = null;
  }
}
