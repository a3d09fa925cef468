/*
 * Binds the profile step shown after login: the nickname input, the upload button, the toolbar,
 * the shared error text and the avatar. unbind clears the same five fields. A missing id stops
 * binding with an error naming the field.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LoginProfileFragment$$ViewBinder<T extends com.netease.nieapp.fragment.LoginProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickNameEditText'");
    target.mNickNameEditText = finder.castView(view, R.id.nickname, "field 'mNickNameEditText'");
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadButton'");
    target.mUploadButton = finder.castView(view, R.id.upload, "field 'mUploadButton'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.common_error_text, "field 'mCommonErrorText'");
    target.mCommonErrorText = finder.castView(view, R.id.common_error_text, "field 'mCommonErrorText'");
    // The avatar field is filled from the head_icon id; field and id names differ here.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.head_icon, "field 'mAvatarView'");
  }

  /**
   * Nulls the five fields bound above.
   */
  @Override public void unbind(T target) {
    target.mNickNameEditText = null;
    target.mUploadButton = null;
    target.mToolbar = null;
    target.mCommonErrorText = null;
    target.mAvatarView = null;
  }
}
