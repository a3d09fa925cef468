/*
 * Binds the login profile fragment's views: inject looks up five required views by id in source
 * through the Finder and casts each into the matching target field, and reset sets the same fields
 * back to null so the target keeps no view references.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class LoginProfileFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so the Finder decides what happens when an id is
   * absent, and a view of the wrong type makes its cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.LoginProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) view;
    view = finder.findRequiredView(source, R.id.head_icon, StringDecoder.decode(""));
    target.mAvatarView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.nickname, StringDecoder.decode(""));
    target.mNickNameEditText = (com.netease.nieapp.view.LimitedEditText) view;
    view = finder.findRequiredView(source, R.id.upload, StringDecoder.decode(""));
    target.mUploadButton = (com.netease.nieapp.view.NieCircularProgressButton) view;
    view = finder.findRequiredView(source, R.id.common_error_text, StringDecoder.decode(""));
    target.mCommonErrorText = (android.widget.TextView) view;
  }

  public static void reset(com.netease.nieapp.fragment.LoginProfileFragment target) {
    target.mToolbar = null;
    target.mAvatarView = null;
    target.mNickNameEditText = null;
    target.mUploadButton = null;
    target.mCommonErrorText = null;
  }
}
