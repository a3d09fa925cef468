/*
 * Wires LoginProfileActivity's layout views into its fields and connects the skip button to its
 * handler, then clears those fields on unbind. bind looks each id up in source through finder,
 * casts the view to the field's type and stores it on the target. unbind nulls the same five
 * fields but leaves the click listener on the jump_over view.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.R;

public class LoginProfileActivity$$ViewBinder<T extends com.netease.nieapp.activity.LoginProfileActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.head_icon, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickNameEditText'");
    target.mNickNameEditText = finder.castView(view, R.id.nickname, "field 'mNickNameEditText'");
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadButton'");
    target.mUploadButton = finder.castView(view, R.id.upload, "field 'mUploadButton'");
    view = finder.findRequiredView(source, R.id.nickname_layout, "field 'mNicknameLayout'");
    target.mNicknameLayout = finder.castView(view, R.id.nickname_layout, "field 'mNicknameLayout'");
    // The jump_over view is looked up only to attach a debouncing click listener and is never
    // stored in a field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.jump_over, "method 'onJumpOverClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.onJumpOverClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAvatarView = null;
    target.mNickNameEditText = null;
    target.mUploadButton = null;
    target.mNicknameLayout = null;
  }
}
