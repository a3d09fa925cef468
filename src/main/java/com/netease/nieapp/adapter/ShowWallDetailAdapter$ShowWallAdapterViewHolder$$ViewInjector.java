package com.netease.nieapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandableTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.InterceptTouchFrameLayout;
import com.netease.nieapp.view.show_wall.ShowWallImageView;

public class ShowWallDetailAdapter$ShowWallAdapterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowWallDetailAdapter.ShowWallAdapterViewHolder target, Object source) {
    target.cardRoot = (InterceptTouchFrameLayout) finder.findRequiredView(source, R.id.card_root, a.auu.a_2.c(""));
    target.avatar = (HeadIconImageView) finder.findRequiredView(source, R.id.avatar, a.auu.a_2.c(""));
    target.badge = (View) finder.findRequiredView(source, R.id.badge, a.auu.a_2.c(""));
    target.nickName = (TextView) finder.findRequiredView(source, R.id.nickname, a.auu.a_2.c(""));
    target.time = (TextView) finder.findRequiredView(source, R.id.time, a.auu.a_2.c(""));
    target.image = (ShowWallImageView) finder.findRequiredView(source, R.id.image, a.auu.a_2.c(""));
    target.medalIcon = (ImageView) finder.findRequiredView(source, R.id.medal_icon, a.auu.a_2.c(""));
    target.desc = (ExpandableTextView) finder.findRequiredView(source, R.id.desc, a.auu.a_2.c(""));
    target.descDividerLine = (View) finder.findRequiredView(source, R.id.desc_divider_line, a.auu.a_2.c(""));
    target.comment = (View) finder.findRequiredView(source, R.id.comment, a.auu.a_2.c(""));
    target.commentCount = (TextView) finder.findRequiredView(source, R.id.comment_count, a.auu.a_2.c(""));
    target.like = (View) finder.findRequiredView(source, R.id.like, a.auu.a_2.c(""));
    target.likeCount = (TextView) finder.findRequiredView(source, R.id.like_count, a.auu.a_2.c(""));
    target.likeImage = (ImageView) finder.findRequiredView(source, R.id.like_img, a.auu.a_2.c(""));
    target.share = (View) finder.findRequiredView(source, R.id.share, a.auu.a_2.c(""));
    target.uploadOptContainer = (View) finder.findRequiredView(source, R.id.upload_opt_container, a.auu.a_2.c(""));
    target.retryUpload = (View) finder.findRequiredView(source, R.id.opt_retry, a.auu.a_2.c(""));
    target.removeFailed = (View) finder.findRequiredView(source, R.id.opt_remove, a.auu.a_2.c(""));
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.upload_progress_bar, a.auu.a_2.c(""));
    target.option = (View) finder.findRequiredView(source, R.id.option, a.auu.a_2.c(""));
    target.optionImage = (ImageView) finder.findRequiredView(source, R.id.option_image, a.auu.a_2.c(""));
    target.eventInfo = (View) finder.findRequiredView(source, R.id.event_info, a.auu.a_2.c(""));
    target.eventStatus = (TextView) finder.findRequiredView(source, R.id.event_status, a.auu.a_2.c(""));
    target.eventName = (TextView) finder.findRequiredView(source, R.id.event_name, a.auu.a_2.c(""));
  }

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
