/*
 * Looks up a fragment's web view by id in the given source and stores it, and reset drops the
 * reference.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import text.codec.StringDecoder;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class HeroDetailWVFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeroDetailWVFragment target, Object source) {
    View view;
    // The cast assumes the layout declares this id as a WebView; any other type throws
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.webView, StringDecoder.decode(""));
    target.mWebView = (WebView) view;
  }

  public static void reset(HeroDetailWVFragment target) {
    target.mWebView = null;
  }
}
