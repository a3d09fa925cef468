/*
 * Binds the chat screen's layout views into the fields of a ChatActivity and clears them again.
 * bind looks up each id with findRequiredView, which throws with the given field description when
 * the view is missing, and casts the view to the field's declared type. unbind nulls the same
 * fifteen fields so the activity stops holding references to the views.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched for each id, so the same code serves whatever object
   * ButterKnife.bind was given; each lookup is independent and the order has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    // mSendContainer, mSendContainerShadow and mAddFriendContainer are declared as plain View, so
    // the found view is assigned directly with no castView step.
    view = finder.findRequiredView(source, R.id.send_container, "field 'mSendContainer'");
    target.mSendContainer = view;
    view = finder.findRequiredView(source, R.id.send_container_shadow, "field 'mSendContainerShadow'");
    target.mSendContainerShadow = view;
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.send_pic_from_camera, "field 'mCamera'");
    target.mCamera = finder.castView(view, R.id.send_pic_from_camera, "field 'mCamera'");
    view = finder.findRequiredView(source, R.id.send_pic_from_gallery, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.send_pic_from_gallery, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.biaoqing, "field 'mBiaoQing'");
    target.mBiaoQing = finder.castView(view, R.id.biaoqing, "field 'mBiaoQing'");
    view = finder.findRequiredView(source, R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'");
    target.mBiaoQingSelectorView = finder.castView(view, R.id.biao_qing_selector, "field 'mBiaoQingSelectorView'");
    view = finder.findRequiredView(source, R.id.add_friend_container, "field 'mAddFriendContainer'");
    target.mAddFriendContainer = view;
    view = finder.findRequiredView(source, R.id.add_friend_avatar, "field 'mFriendAvatar'");
    target.mFriendAvatar = finder.castView(view, R.id.add_friend_avatar, "field 'mFriendAvatar'");
    view = finder.findRequiredView(source, R.id.add_friend_text, "field 'mAddFriendTipText'");
    target.mAddFriendTipText = finder.castView(view, R.id.add_friend_text, "field 'mAddFriendTipText'");
    view = finder.findRequiredView(source, R.id.add_friend_btn, "field 'mAddFriendBtn'");
    target.mAddFriendBtn = finder.castView(view, R.id.add_friend_btn, "field 'mAddFriendBtn'");
    view = finder.findRequiredView(source, R.id.waiting_btn, "field 'mWaitingBtn'");
    target.mWaitingBtn = finder.castView(view, R.id.waiting_btn, "field 'mWaitingBtn'");
  }

  /**
   * Must null exactly the fields that bind sets; a field added to bind but not here keeps its view
   * alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mSendContainer = null;
    target.mSendContainerShadow = null;
    target.mSend = null;
    target.mEdit = null;
    target.mCamera = null;
    target.mGallery = null;
    target.mBiaoQing = null;
    target.mBiaoQingSelectorView = null;
    target.mAddFriendContainer = null;
    target.mFriendAvatar = null;
    target.mAddFriendTipText = null;
    target.mAddFriendBtn = null;
    target.mWaitingBtn = null;
  }
}
