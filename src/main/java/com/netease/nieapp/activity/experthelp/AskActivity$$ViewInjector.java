/*
 * Binds an AskActivity's toolbar, question field and send button to its fields by resource id
 * through a ButterKnife finder; reset nulls the same three fields.
 */
package com.netease.nieapp.activity.experthelp;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.ToolbarView;

public class AskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AskActivity target, Object source) {
    // findRequiredView fails on a missing id instead of returning null, so a layout without any of
    // these views stops inject.
    target.mToolbar = ((ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode("")));
    target.mQuestion = ((LimitedEditText) finder.findRequiredView(source, R.id.question, StringDecoder.decode("")));
    target.mSendBtn = ((TextView) finder.findRequiredView(source, R.id.send_btn, StringDecoder.decode("")));
  }

  public static void reset(AskActivity target) {
    target.mToolbar = null;
    target.mQuestion = null;
    target.mSendBtn = null;
  }
}
