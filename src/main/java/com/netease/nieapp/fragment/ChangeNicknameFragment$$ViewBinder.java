/*
 * Binds four views of the nickname-change screen to the fragment's fields and clears them again.
 * bind must run before the fragment touches those fields, and unbind after its views are gone.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ChangeNicknameFragment$$ViewBinder<T extends com.netease.nieapp.fragment.ChangeNicknameFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with a message naming the field if the layout lacks the id. castView
   * converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickNameEditText'");
    target.mNickNameEditText = finder.castView(view, R.id.nickname, "field 'mNickNameEditText'");
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadButton'");
    target.mUploadButton = finder.castView(view, R.id.upload, "field 'mUploadButton'");
    view = finder.findRequiredView(source, R.id.common_error_text, "field 'mErrorTextView'");
    target.mErrorTextView = finder.castView(view, R.id.common_error_text, "field 'mErrorTextView'");
  }

  /**
   * Clearing the fields stops the fragment from holding views after they are gone.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mNickNameEditText = null;
    target.mUploadButton = null;
    target.mErrorTextView = null;
  }
}
