/*
 * Connects nine views in a VideoDetailHeaderView layout to the header's fields, and later releases
 * them. inject looks up each id in source through the ButterKnife finder, which fails when a
 * required view is missing, and casts the typed views. reset sets every field that inject wrote
 * back to null.
 */
package com.netease.nieapp.view.video;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

public class VideoDetailHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoDetailHeaderView target, Object source) {
    // mLike and mCommentListTitle stay plain View fields, so any widget with these ids is accepted
    // without a cast.
    target.mLike = finder.findRequiredView(source, R.id.like, StringDecoder.decode(""));
    target.mLikeCount = (TextView) finder.findRequiredView(source, R.id.like_count, StringDecoder.decode(""));
    target.mLikeImage = (ImageView) finder.findRequiredView(source, R.id.like_image, StringDecoder.decode(""));
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    // The play_times view must be a ViewCountView, or this cast throws.
    target.mPlayTimes = (ViewCountView) finder.findRequiredView(source, R.id.play_times, StringDecoder.decode(""));
    target.mSource = (TextView) finder.findRequiredView(source, R.id.source, StringDecoder.decode(""));
    target.mTime = (TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.mCommentCount = (TextView) finder.findRequiredView(source, R.id.comment_count, StringDecoder.decode(""));
    target.mCommentListTitle = finder.findRequiredView(source, R.id.comment_list_title, StringDecoder.decode(""));
  }

  public static void reset(VideoDetailHeaderView target) {
    target.mLike = null;
    target.mLikeCount = null;
    target.mLikeImage = null;
    target.mTitle = null;
    target.mPlayTimes = null;
    target.mSource = null;
    target.mTime = null;
    target.mCommentCount = null;
    target.mCommentListTitle = null;
  }
}
