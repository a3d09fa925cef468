/*
 * Copies the four views CommentView uses out of an inflated layout into its fields, and reset
 * clears those fields again.
 */
package com.netease.nieapp.view.comment;

import butterknife.ButterKnife;

import text.codec.StringDecoder;

public class CommentView$$ViewInjector {
  /**
   * findRequiredView looks up each view by its resource id in source; a view of a different class
   * fails the cast here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.comment.CommentView target, Object source) {
    target.mEdit = (com.netease.nieapp.view.LimitedEditText) finder.findRequiredView(source, com.netease.nieapp.R.id.edit, StringDecoder.decode(""));
    target.mSend = finder.findRequiredView(source, com.netease.nieapp.R.id.send, StringDecoder.decode(""));
    target.mPkFlipLogo = (android.widget.ImageView) finder.findRequiredView(source, com.netease.nieapp.R.id.pk_flip_logo, StringDecoder.decode(""));
    target.mPkFlipPath = (android.widget.ImageView) finder.findRequiredView(source, com.netease.nieapp.R.id.pk_flip_path, StringDecoder.decode(""));
  }

  /**
   * Nulls the same four fields so the view drops its references to the inflated children.
   */
  public static void reset(com.netease.nieapp.view.comment.CommentView target) {
    target.mEdit = null;
    target.mSend = null;
    target.mPkFlipLogo = null;
    target.mPkFlipPath = null;
  }
}
