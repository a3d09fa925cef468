/*
 * Looks up the thumbnail, duration, name and play-count views of a recommendation holder by
 * resource id and stores them in its fields, and clears those fields again on reset.
 */
package com.netease.nieapp.view.video;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoListHeaderLayout$RecommendsAdapter$Holder$$ViewInjector {
  /**
   * Each lookup is required: a missing id makes ButterKnife throw with the quoted field name, and
   * a view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.video.VideoListHeaderLayout.RecommendsAdapter.Holder target, Object source) {
    target.thumb = (com.netease.nieapp.view.RatioImageView) finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.duration = (android.widget.TextView) finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.name = (android.widget.TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.playTimes = (android.widget.TextView) finder.findRequiredView(source, R.id.play_times, "field 'playTimes'");
  }

  /**
   * Nulls all four fields that inject set, so the holder no longer keeps those views.
   */
  public static void reset(com.netease.nieapp.view.video.VideoListHeaderLayout.RecommendsAdapter.Holder target) {
    target.thumb = null;
    target.duration = null;
    target.name = null;
    target.playTimes = null;
  }
}
