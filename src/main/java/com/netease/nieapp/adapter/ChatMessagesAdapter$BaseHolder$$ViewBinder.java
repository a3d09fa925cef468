/*
 * Connects BaseHolder's sixteen view fields to the views of an inflated chat row, and later
 * disconnects them. bind looks up each view in source by its resource id through the ButterKnife
 * Finder, then stores it in the target holder cast to the field's declared type. unbind sets the
 * same sixteen fields back to null. The FromMeHolder binder calls both methods before handling its
 * own fields, so this list has to stay in step with the @Bind annotations in BaseHolder.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatMessagesAdapter$BaseHolder$$ViewBinder<T extends ChatMessagesAdapter.BaseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the row has no view with this id, and the quoted field name
    // only feeds that error message. castView converts the found View to the field's type and
    // fails with the same description if the type does not match.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.chat_message_container, "field 'msgContainer'");
    target.msgContainer = finder.castView(view, R.id.chat_message_container, "field 'msgContainer'");
    view = finder.findRequiredView(source, R.id.chat_message, "field 'msg'");
    target.msg = finder.castView(view, R.id.chat_message, "field 'msg'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.baozi_anim_view_container, "field 'baoziAnimViewContainer'");
    // The container field is a plain View, so the found view is stored without a cast.
    // entryViewContainer and entryContentDivider below are handled the same way.
    target.baoziAnimViewContainer = view;
    view = finder.findRequiredView(source, R.id.baozi_anim_view, "field 'baoziAnimView'");
    target.baoziAnimView = finder.castView(view, R.id.baozi_anim_view, "field 'baoziAnimView'");
    view = finder.findRequiredView(source, R.id.chat_image_container, "field 'chatImageContainer'");
    target.chatImageContainer = finder.castView(view, R.id.chat_image_container, "field 'chatImageContainer'");
    view = finder.findRequiredView(source, R.id.chat_image, "field 'chatImageView'");
    target.chatImageView = finder.castView(view, R.id.chat_image, "field 'chatImageView'");
    view = finder.findRequiredView(source, R.id.loading_tip, "field 'loadingTipView'");
    target.loadingTipView = finder.castView(view, R.id.loading_tip, "field 'loadingTipView'");
    view = finder.findRequiredView(source, R.id.reload_tip, "field 'reloadTipTextView'");
    target.reloadTipTextView = finder.castView(view, R.id.reload_tip, "field 'reloadTipTextView'");
    view = finder.findRequiredView(source, R.id.entry_view_container, "field 'entryViewContainer'");
    target.entryViewContainer = view;
    view = finder.findRequiredView(source, R.id.entry_content, "field 'entryContent'");
    target.entryContent = finder.castView(view, R.id.entry_content, "field 'entryContent'");
    view = finder.findRequiredView(source, R.id.entry_content_divider, "field 'entryContentDivider'");
    target.entryContentDivider = view;
    view = finder.findRequiredView(source, R.id.entry_image, "field 'entryImage'");
    target.entryImage = finder.castView(view, R.id.entry_image, "field 'entryImage'");
    view = finder.findRequiredView(source, R.id.entry_circle_image, "field 'entryCircleImage'");
    target.entryCircleImage = finder.castView(view, R.id.entry_circle_image, "field 'entryCircleImage'");
    view = finder.findRequiredView(source, R.id.entry_title, "field 'entryTitle'");
    target.entryTitle = finder.castView(view, R.id.entry_title, "field 'entryTitle'");
  }

  /**
   * Drops the holder's references to all sixteen views, so any bind step that runs on this holder
   * afterwards would hit null fields.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.msgContainer = null;
    target.msg = null;
    target.avatar = null;
    target.baoziAnimViewContainer = null;
    target.baoziAnimView = null;
    target.chatImageContainer = null;
    target.chatImageView = null;
    target.loadingTipView = null;
    target.reloadTipTextView = null;
    target.entryViewContainer = null;
    target.entryContent = null;
    target.entryContentDivider = null;
    target.entryImage = null;
    target.entryCircleImage = null;
    target.entryTitle = null;
  }
}
