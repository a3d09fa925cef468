/*
 * Looks up the web view by id in the given source and stores it in the fragment's mWebView,
 * failing through the finder if it is missing; unbind clears the field.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NieWebView;

public class HeroDetailWVFragment$$ViewBinder<T extends HeroDetailWVFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (NieWebView) finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
