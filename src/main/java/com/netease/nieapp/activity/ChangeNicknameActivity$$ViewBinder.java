/*
 * Fills the nickname screen's toolbar, input field, upload button and input layout from the layout
 * by resource id, and nulls them on unbind. Each view is required, so bind throws when the layout
 * lacks one of these ids. Each view is then cast to the type of the field it lands in.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeNicknameActivity$$ViewBinder<T extends com.netease.nieapp.activity.ChangeNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickNameEditText'");
    target.mNickNameEditText = finder.castView(view, R.id.nickname, "field 'mNickNameEditText'");
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadButton'");
    target.mUploadButton = finder.castView(view, R.id.upload, "field 'mUploadButton'");
    view = finder.findRequiredView(source, R.id.nickname_layout, "field 'mNicknameLayout'");
    target.mNicknameLayout = finder.castView(view, R.id.nickname_layout, "field 'mNicknameLayout'");
  }

  /**
   * Clears the same four fields that bind filled; any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mNickNameEditText = null;
    target.mUploadButton = null;
    target.mNicknameLayout = null;
  }
}
