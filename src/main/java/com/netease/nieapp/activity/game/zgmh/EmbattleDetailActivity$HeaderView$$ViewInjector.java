/*
 * Binds the eight views of EmbattleDetailActivity's HeaderView to its fields in the same way.
 * inject finds each view by id under source, which is separate from the HeaderView target. reset
 * nulls the same eight fields, so it mirrors inject.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleDetailActivity$HeaderView$$ViewInjector {
  /**
   * Each lookup throws if its id is absent under source, so a layout without one of these views
   * fails here rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, EmbattleDetailActivity.HeaderView target, Object source) {
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.mTime = (TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.mDesc = (TextView) finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.mEmbattle = (GridView) finder.findRequiredView(source, R.id.embattle, StringDecoder.decode(""));
    // mLike has no cast, so it keeps the plain View type that findRequiredView returns.
    target.mLike = finder.findRequiredView(source, R.id.like, StringDecoder.decode(""));
    target.mLikeImage = (ImageView) finder.findRequiredView(source, R.id.like_image, StringDecoder.decode(""));
    target.mLikeCount = (TextView) finder.findRequiredView(source, R.id.like_count, StringDecoder.decode(""));
    target.mCommentCount = (TextView) finder.findRequiredView(source, R.id.comment_count, StringDecoder.decode(""));
  }

  /**
   * reset touches only the fields; it leaves the views themselves as they are.
   */
  public static void reset(EmbattleDetailActivity.HeaderView target) {
    target.mTitle = null;
    target.mTime = null;
    target.mDesc = null;
    target.mEmbattle = null;
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
  }
}
