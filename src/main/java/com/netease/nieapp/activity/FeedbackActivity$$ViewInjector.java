/*
 * Looks up eight views of FeedbackActivity by resource id and stores them in its fields: the
 * toolbar, the email field with its clear control, container and error text, the feedback text, a
 * general error text and the send button. reset sets the same eight fields back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.ToolbarView;

public class FeedbackActivity$$ViewInjector {
  /**
   * Lookups run in field order. If an id is missing or a view has the wrong type, inject stops at
   * that point and the later fields stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mEmail = (AutoCompleteTextView) finder.findRequiredView(source, R.id.email, StringDecoder.decode(""));
    // The clear control and its container are kept as plain Views, so no cast applies to them.
    target.mEmailClear = finder.findRequiredView(source, R.id.email_clear, StringDecoder.decode(""));
    target.mEmailClearContainer = finder.findRequiredView(source, R.id.email_clear_container, StringDecoder.decode(""));
    target.mEmailErrorText = (TextView) finder.findRequiredView(source, R.id.email_error_text, StringDecoder.decode(""));
    target.mFeedbackText = (LimitedEditText) finder.findRequiredView(source, R.id.feedback, StringDecoder.decode(""));
    target.mCommonErrorText = (TextView) finder.findRequiredView(source, R.id.common_error_text, StringDecoder.decode(""));
    target.mSendBtn = (NieCircularProgressButton) finder.findRequiredView(source, R.id.send, StringDecoder.decode(""));
  }

  /**
   * Drops every reference inject set and touches nothing else on the activity.
   */
  public static void reset(FeedbackActivity target) {
    target.mToolbar = null;
    target.mEmail = null;
    target.mEmailClear = null;
    target.mEmailClearContainer = null;
    target.mEmailErrorText = null;
    target.mFeedbackText = null;
    target.mCommonErrorText = null;
    target.mSendBtn = null;
  }
}
