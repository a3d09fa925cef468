/*
 * Connects each field of a ShowWallAdapterViewHolder to the view in its row layout that carries
 * the matching id, and clears those fields again. The holder's constructor calls ButterKnife.bind,
 * which goes through bind here: for each field it first looks the view up by id, then either casts
 * it to the field's declared type or stores it as a plain View. unbind sets the same fields back
 * to null so the holder stops referencing the row. Both methods must cover the same set of fields,
 * so any field added to the holder needs a matching pair of lines in bind and a null assignment in
 * unbind.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallDetailAdapter$ShowWallAdapterViewHolder$$ViewBinder<T extends ShowWallDetailAdapter.ShowWallAdapterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses source as the root to search (the inflated row passed to ButterKnife.bind). Each lookup
   * is required: if the layout lacks an id, findRequiredView fails, and the quoted field
   * description names the field in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup reuses the single local view; each castView call checks the found view against
    // the field's declared type, such as InterceptTouchFrameLayout for cardRoot.
    view = finder.findRequiredView(source, R.id.card_root, "field 'cardRoot'");
    target.cardRoot = finder.castView(view, R.id.card_root, "field 'cardRoot'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.medal_icon, "field 'medalIcon'");
    target.medalIcon = finder.castView(view, R.id.medal_icon, "field 'medalIcon'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    // Fields declared as plain View get the found view directly, because no narrower type has to
    // be checked.
    view = finder.findRequiredView(source, R.id.nickname_time_block, "field 'nicknameTimeBlock'");
    target.nicknameTimeBlock = view;
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.empty_desc_space, "field 'emptyDescSpace'");
    target.emptyDescSpace = view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = view;
    view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.like_count, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'likeImage'");
    target.likeImage = finder.castView(view, R.id.like_img, "field 'likeImage'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = view;
    view = finder.findRequiredView(source, R.id.upload_opt_container, "field 'uploadOptContainer'");
    target.uploadOptContainer = view;
    view = finder.findRequiredView(source, R.id.opt_container_left, "field 'optContainerLeft'");
    target.optContainerLeft = view;
    view = finder.findRequiredView(source, R.id.opt_retry, "field 'retryUpload'");
    target.retryUpload = view;
    view = finder.findRequiredView(source, R.id.opt_remove, "field 'removeFailed'");
    target.removeFailed = view;
    view = finder.findRequiredView(source, R.id.upload_progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.upload_progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.option, "field 'option'");
    target.option = view;
    view = finder.findRequiredView(source, R.id.option_image, "field 'optionImage'");
    target.optionImage = finder.castView(view, R.id.option_image, "field 'optionImage'");
    view = finder.findRequiredView(source, R.id.event_info, "field 'eventInfo'");
    target.eventInfo = view;
    view = finder.findRequiredView(source, R.id.event_status, "field 'eventStatus'");
    target.eventStatus = finder.castView(view, R.id.event_status, "field 'eventStatus'");
    view = finder.findRequiredView(source, R.id.event_name, "field 'eventName'");
    target.eventName = finder.castView(view, R.id.event_name, "field 'eventName'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = view;
  }

  /**
   * Nulls the same fields that bind sets, in the same order, so the holder keeps no references to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.cardRoot = null;
    target.avatar = null;
    target.nickName = null;
    target.time = null;
    target.image = null;
    target.medalIcon = null;
    target.badge = null;
    target.nicknameTimeBlock = null;
    target.desc = null;
    target.emptyDescSpace = null;
    target.comment = null;
    target.commentCount = null;
    target.like = null;
    target.likeCount = null;
    target.likeImage = null;
    target.share = null;
    target.uploadOptContainer = null;
    target.optContainerLeft = null;
    target.retryUpload = null;
    target.removeFailed = null;
    target.progressBar = null;
    target.option = null;
    target.optionImage = null;
    target.eventInfo = null;
    target.eventStatus = null;
    target.eventName = null;
    target.card = null;
  }
}
