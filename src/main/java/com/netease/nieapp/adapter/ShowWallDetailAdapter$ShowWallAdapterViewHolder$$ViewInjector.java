/*
 * Binds the views of one show-wall detail card to the fields of its view holder, and later unbinds
 * them. inject looks up each child view by resource id through the given ButterKnife finder, casts
 * it to the field's type and stores it on the holder. reset sets the same fields back to null. The
 * holder's fields are usable only between a call to inject and the matching call to reset, so
 * inject must run before any code reads them.
 */
package com.netease.nieapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.InterceptTouchFrameLayout;
import com.netease.nieapp.view.show_wall.ShowWallImageView;

public class ShowWallDetailAdapter$ShowWallAdapterViewHolder$$ViewInjector {
  /**
   * The finder does the actual lookup inside source, so this method works for any source type the
   * finder supports. Lookups run in field order. If one throws, the fields assigned before it stay
   * set and the later ones are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ShowWallDetailAdapter.ShowWallAdapterViewHolder target, Object source) {
    // findRequiredView throws instead of returning null when no view with this id exists, so a
    // layout missing any of these ids fails here at bind time rather than later at first use. The
    // third argument is the description ButterKnife reports for the missing view.
    target.cardRoot = (InterceptTouchFrameLayout) finder.findRequiredView(source, R.id.card_root, text.codec.StringDecoder.decode(""));
    target.avatar = (HeadIconImageView) finder.findRequiredView(source, R.id.avatar, text.codec.StringDecoder.decode(""));
    target.badge = (View) finder.findRequiredView(source, R.id.badge, text.codec.StringDecoder.decode(""));
    target.nickName = (TextView) finder.findRequiredView(source, R.id.nickname, text.codec.StringDecoder.decode(""));
    target.time = (TextView) finder.findRequiredView(source, R.id.time, text.codec.StringDecoder.decode(""));
    // Each cast must match the view class that the layout declares for that id. A mismatch raises
    // ClassCastException here, during binding, rather than where the field is later used.
    target.image = (ShowWallImageView) finder.findRequiredView(source, R.id.image, text.codec.StringDecoder.decode(""));
    target.medalIcon = (ImageView) finder.findRequiredView(source, R.id.medal_icon, text.codec.StringDecoder.decode(""));
    target.desc = (CollapsedTextView) finder.findRequiredView(source, R.id.desc, text.codec.StringDecoder.decode(""));
    target.descDividerLine = (View) finder.findRequiredView(source, R.id.desc_divider_line, text.codec.StringDecoder.decode(""));
    target.comment = (View) finder.findRequiredView(source, R.id.comment, text.codec.StringDecoder.decode(""));
    target.commentCount = (TextView) finder.findRequiredView(source, R.id.comment_count, text.codec.StringDecoder.decode(""));
    target.like = (View) finder.findRequiredView(source, R.id.like, text.codec.StringDecoder.decode(""));
    target.likeCount = (TextView) finder.findRequiredView(source, R.id.like_count, text.codec.StringDecoder.decode(""));
    target.likeImage = (ImageView) finder.findRequiredView(source, R.id.like_img, text.codec.StringDecoder.decode(""));
    target.share = (View) finder.findRequiredView(source, R.id.share, text.codec.StringDecoder.decode(""));
    target.uploadOptContainer = (View) finder.findRequiredView(source, R.id.upload_opt_container, text.codec.StringDecoder.decode(""));
    target.retryUpload = (View) finder.findRequiredView(source, R.id.opt_retry, text.codec.StringDecoder.decode(""));
    target.removeFailed = (View) finder.findRequiredView(source, R.id.opt_remove, text.codec.StringDecoder.decode(""));
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.upload_progress_bar, text.codec.StringDecoder.decode(""));
    target.option = (View) finder.findRequiredView(source, R.id.option, text.codec.StringDecoder.decode(""));
    target.optionImage = (ImageView) finder.findRequiredView(source, R.id.option_image, text.codec.StringDecoder.decode(""));
    target.eventInfo = (View) finder.findRequiredView(source, R.id.event_info, text.codec.StringDecoder.decode(""));
    target.eventStatus = (TextView) finder.findRequiredView(source, R.id.event_status, text.codec.StringDecoder.decode(""));
    target.eventName = (TextView) finder.findRequiredView(source, R.id.event_name, text.codec.StringDecoder.decode(""));
  }

  /**
   * Clears all 24 fields that inject assigns, so the holder no longer references its views after
   * unbinding. Any read of these fields sees null until inject runs again.
   */
  public static void reset(ShowWallDetailAdapter.ShowWallAdapterViewHolder target) {
    target.cardRoot = null;
    target.avatar = null;
    target.badge = null;
    target.nickName = null;
    target.time = null;
    target.image = null;
    target.medalIcon = null;
    target.desc = null;
    target.descDividerLine = null;
    target.comment = null;
    target.commentCount = null;
    target.like = null;
    target.likeCount = null;
    target.likeImage = null;
    target.share = null;
    target.uploadOptContainer = null;
    target.retryUpload = null;
    target.removeFailed = null;
    target.progressBar = null;
    target.option = null;
    target.optionImage = null;
    target.eventInfo = null;
    target.eventStatus = null;
    target.eventName = null;
  }
}
