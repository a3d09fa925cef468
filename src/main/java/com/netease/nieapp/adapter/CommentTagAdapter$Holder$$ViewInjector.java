/*
 * Fills a CommentTagAdapter.Holder's title field with the required title TextView found in the
 * source, and reset sets that field back to null so the holder drops the view.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class CommentTagAdapter$Holder$$ViewInjector {
  public static void inject(Finder finder, final CommentTagAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.title = (android.widget.TextView) view;
  }

  public static void reset(CommentTagAdapter.Holder target) {
    target.title = null;
  }
}
