/*
 * Butter Knife binder that fills FeedbackActivity's @Bind fields from the view hierarchy and
 * clears them again. Each of the eight ids is looked up as a required view, and the string names
 * the field in the error raised when the view is absent.
 */
package com.netease.nieapp.activity;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView converts each found view to its field's type; mEmailClear and mEmailClearContainer
   * are plain View fields and need no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEmail = finder.castView(finder.findRequiredView(source, R.id.email, "field 'mEmail'"), R.id.email, "field 'mEmail'");
    target.mEmailClear = finder.findRequiredView(source, R.id.email_clear, "field 'mEmailClear'");
    target.mEmailClearContainer = finder.findRequiredView(source, R.id.email_clear_container, "field 'mEmailClearContainer'");
    target.mEmailLayout = finder.castView(finder.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'"), R.id.email_layout, "field 'mEmailLayout'");
    target.mFeedbackText = finder.castView(finder.findRequiredView(source, R.id.feedback, "field 'mFeedbackText'"), R.id.feedback, "field 'mFeedbackText'");
    target.mCommonErrorText = finder.castView(finder.findRequiredView(source, R.id.common_error_text, "field 'mCommonErrorText'"), R.id.common_error_text, "field 'mCommonErrorText'");
    target.mSendBtn = finder.castView(finder.findRequiredView(source, R.id.send, "field 'mSendBtn'"), R.id.send, "field 'mSendBtn'");
  }

  /**
   * Nulls the same eight fields so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEmail = null;
    target.mEmailClear = null;
    target.mEmailClearContainer = null;
    target.mEmailLayout = null;
    target.mFeedbackText = null;
    target.mCommonErrorText = null;
    target.mSendBtn = null;
  }
}
